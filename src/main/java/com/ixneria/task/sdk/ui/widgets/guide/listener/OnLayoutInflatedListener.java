/*
 * Callback receiving an inflated guide layout view along with the Controller passed to it.
 */
package com.ixneria.task.sdk.ui.widgets.guide.listener;

import android.view.View;

import com.ixneria.task.sdk.ui.widgets.guide.core.Controller;

/**
 * 类描述：布局添加完毕并layout之后，会调用 onLayoutInflated()。
 */

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
