package com.ixneria.task.sdk.ui.widgets.guide.listener;

/**
 * 类描述：界面切换监听。
 */

public interface OnPageChangedListener {

    /**
     * Called when the shown page changes.
     *
     * @param position The current highlight position.
     */
    void onPageChanged(int position);
}
