package com.ixneria.task.sdk.IView.mine;

import com.ixneria.core.base.IBaseView;

/**
 * 绑定手机接口
 */
public interface IBindPhoneView extends IBaseView {

    /**
     * 验证码发送成功
     */
    void sendSmsSuccess();

    /**
     * 手机绑定成功
     */
    void bindPhoneSuccess();
}
