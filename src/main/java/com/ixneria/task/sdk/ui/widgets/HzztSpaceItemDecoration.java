/*
 * Item decoration that adds the same gap to every item's right and bottom edges and leaves left
 * and top at zero.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 标签间距：每个条目右边和下边留出 space 像素
 */
public class HzztSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public HzztSpaceItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With space 16, an item 100 px wide takes 116 px in a layout that uses decorated sizes.
        outRect.set(0, 0, mSpace, mSpace);
    }
}
