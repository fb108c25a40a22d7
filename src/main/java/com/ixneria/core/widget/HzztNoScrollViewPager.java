/*
 * ViewPager whose touch handling is switched by one flag. While the flag is set, both intercept
 * and touch return false, so swipes pass to child views and pages change only through code.
 */
package com.ixneria.core.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 默认不能左右滑动翻页的 ViewPager，setNoScroll(false) 恢复滑动
 */
public class HzztNoScrollViewPager extends ViewPager {
    private boolean mNoScroll = true;

    public HzztNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuit evaluation means the parent is not called at all while paging is disabled.
        return !mNoScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mNoScroll && super.onInterceptTouchEvent(ev);
    }
}
