package com.ixneria.task.sdk.ui.widgets.guide.model;

import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.view.View;

public interface HighLight {

    /**
     * 获取该Target的RectF
     *
     * @param parent 目标View的parent view
     * @return
     */
    RectF getRectF(View parent);

    /**
     * 获取属性
     *
     * @return
     */
    @Nullable
    HighlightOptions getOptions();

    /**
     * 高亮类型
     *
     * @return
     */
    Shape getShape();

    /**
     * 高亮圆角。
     *
     * @return
     */
    int getRound();

    /**
     * 高亮半径。
     *
     * @return
     */
    float getRadius();


    enum Shape {
        /**
         * 圆形
         */
        CIRCLE,
        /**
         * 矩形
         */
        RECTANGLE,
        /**
         * 椭圆
         */
        OVAL,
        /**
         * 圆角矩形
         */
        ROUND_RECTANGLE
    }
}
