/*
 * Thin subclass of the support library divider decoration that only passes context and orientation
 * through.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * 列表分割线：即支持库的 DividerItemDecoration（主题的 listDivider），orientation 1 为竖直列表
 */
public class HzztDividerItemDecoration extends DividerItemDecoration {

    public HzztDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
