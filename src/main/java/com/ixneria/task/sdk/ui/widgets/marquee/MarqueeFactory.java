/*
 * Turns a data list into item views through the subclass and keeps both lists aligned by index.
 * setData rebuilds every view and, once a MarqueeView has attached itself, asks it to reload them.
 */
package com.ixneria.task.sdk.ui.widgets.marquee;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑马灯条目工厂：按数据生成条目 View，数据变化时刷新所绑定的 MarqueeView
 */
public abstract class MarqueeFactory<T extends View, E> {
    protected Context mContext;
    private List<E> mDatas = new ArrayList<>();
    private List<T> mViews = new ArrayList<>();
    private MarqueeView mMarqueeView;

    public MarqueeFactory(Context context) {
        this.mContext = context;
    }

    public abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        // null becomes an empty list; a non-null list is kept as passed, not copied.
        mDatas = datas == null ? new ArrayList<E>() : datas;
        // A fresh list, so views from an earlier refresh are not mixed with the new ones.
        mViews = new ArrayList<>();
        for (E data : mDatas) {
            mViews.add(generateMarqueeItemView(data));
        }
        if (mMarqueeView != null) {
            mMarqueeView.refresh();
        }
    }

    void attach(MarqueeView marqueeView) {
        mMarqueeView = marqueeView;
    }

    List<T> getMarqueeViews() {
        return mViews;
    }

    List<E> getData() {
        return mDatas;
    }
}
