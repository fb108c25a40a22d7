/*
 * Inflates a layout and positions it beside a highlight rectangle inside the overlay.
 * getGuideLayout inflates against the parent and lets subclasses fill the view. It then derives
 * gravity and margins from the requested side and lets subclasses adjust them. Finally it adds the
 * result to the view's own XML margins.
 */
package com.ixneria.task.sdk.ui.widgets.guide.model;

import android.graphics.RectF;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixneria.task.sdk.ui.widgets.guide.core.Controller;

/**
 * 放在高亮区域某一侧（gravity：LEFT/TOP/RIGHT/BOTTOM）的说明布局，padding 为与高亮区域的间距（px）
 */
public class RelativeGuide {

    /**
     * Gravity and margins for the guide view, computed from the highlight side and then passed to
     * offsetMargin.
     */
    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;
    }

    private final int mLayout;
    private final int mGravity;
    private final int mPadding;

    public RelativeGuide(@LayoutRes int layout, int gravity) {
        this(layout, gravity, 0);
    }

    public RelativeGuide(@LayoutRes int layout, int gravity, int padding) {
        mLayout = layout;
        mGravity = gravity;
        mPadding = padding;
    }

    public final View getGuideLayout(ViewGroup parent, RectF rect, Controller controller) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayout, parent, false);
        onLayoutInflated(view, controller);
        MarginInfo marginInfo = getMarginInfo(parent, rect);
        offsetMargin(marginInfo, parent, view);
        // The cast holds only if the parent produces FrameLayout.LayoutParams, since the layout
        // was inflated with the parent as root but not attached.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.gravity = marginInfo.gravity;
        // Added rather than assigned, so margins set in the layout XML shift the result further.
        lp.leftMargin += marginInfo.leftMargin;
        lp.topMargin += marginInfo.topMargin;
        lp.rightMargin += marginInfo.rightMargin;
        lp.bottomMargin += marginInfo.bottomMargin;
        view.setLayoutParams(lp);
        return view;
    }

    private MarginInfo getMarginInfo(ViewGroup parent, RectF rect) {
        MarginInfo marginInfo = new MarginInfo();
        switch (mGravity) {
            case Gravity.LEFT:
                marginInfo.gravity = Gravity.RIGHT;
                // Anchored to the right edge. With parent width 1080, rect.left 300 and padding
                // 20, rightMargin is 800, so the view's right edge sits 20 px left of the
                // highlight.
                marginInfo.rightMargin = (int) (parent.getWidth() - rect.left + mPadding);
                marginInfo.topMargin = (int) rect.top;
                break;
            case Gravity.TOP:
                marginInfo.gravity = Gravity.BOTTOM;
                // Anchored to the bottom. With parent height 1920, rect.top 500 and padding 20,
                // bottomMargin is 1440, so the view's bottom sits 20 px above the highlight.
                marginInfo.bottomMargin = (int) (parent.getHeight() - rect.top + mPadding);
                marginInfo.leftMargin = (int) rect.left;
                break;
            case Gravity.RIGHT:
                marginInfo.gravity = Gravity.TOP | Gravity.LEFT;
                marginInfo.leftMargin = (int) (rect.right + mPadding);
                marginInfo.topMargin = (int) rect.top;
                break;
            // BOTTOM and any unlisted gravity put the view below the highlight, left-aligned with
            // it, padding pixels under its bottom edge.
            default:
                marginInfo.gravity = Gravity.TOP | Gravity.LEFT;
                marginInfo.topMargin = (int) (rect.bottom + mPadding);
                marginInfo.leftMargin = (int) rect.left;
                break;
        }
        return marginInfo;
    }

    /**
     * 按需调整位置
     */
    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
    }

    /**
     * 布局加载后调用，可在此设置其中的内容
     */
    protected void onLayoutInflated(View view, Controller controller) {
    }
}
