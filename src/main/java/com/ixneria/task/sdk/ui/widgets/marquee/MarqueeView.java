/*
 * ViewFlipper whose children are the item views of a MarqueeFactory. setMarqueeFactory links the
 * two both ways, so the factory's setData calls refresh. refresh replaces all children and wires
 * each child's click to the shared listener with its data item and index. Each switch slides the
 * old item up and out while the new one slides up from below.
 */
package com.ixneria.task.sdk.ui.widgets.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.ixneria.task.sdk.utils.OnItemClickListener;

import java.util.List;

/**
 * 竖向滚动的跑马灯：条目来自 MarqueeFactory，每 3 秒自下而上切换一条
 */
public class MarqueeView extends ViewFlipper {
    private MarqueeFactory mMarqueeFactory;
    private OnItemClickListener mOnItemClickListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3000 ms between item switches once flipping runs.
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        // Y values are fractions of the view's own height. 1 to 0 enters from one full height
        // below, and 0 to -1 leaves one full height upward, each over 500 ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setMarqueeFactory(MarqueeFactory marqueeFactory) {
        mMarqueeFactory = marqueeFactory;
        marqueeFactory.attach(this);
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 用工厂当前的条目替换全部子 View，点击时回调条目、数据和位置
     */
    void refresh() {
        // refresh needs a factory: it is reached through setMarqueeFactory or the factory's
        // setData, both of which come after attaching.
        removeAllViews();
        List<View> views = mMarqueeFactory.getMarqueeViews();
        // The data list is captured once per refresh, so clicks report items from the latest
        // setData.
        final List datas = mMarqueeFactory.getData();
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            View view = views.get(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClickListener(v, datas.get(position), position);
                    }
                }
            });
            addView(view);
        }
    }
}
