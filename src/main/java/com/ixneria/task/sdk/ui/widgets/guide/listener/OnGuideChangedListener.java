package com.ixneria.task.sdk.ui.widgets.guide.listener;

import com.ixneria.task.sdk.ui.widgets.guide.core.Controller;

/**
 * 类描述：引导层改变监听器。
 */

public interface OnGuideChangedListener {

    /**
     * 出现到界面上时被调用。
     *
     * @param controller controller
     */
    void onShowed(Controller controller);

    /**
     * 当从界面移除时被调用。
     *
     * @param controller controller
     */
    void onRemoved(Controller controller);
}
