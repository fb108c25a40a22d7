/*
 * Error callbacks that HzztBaseActivity implements for its pages.
 */
package com.ixneria.core.base;

/**
 * 页面的公共回调：presenter 请求失败时通知页面
 */
public interface IBaseView {
    void onError(String msg);

    void onRequestError(String msg);
}
