/*
 * Gives presenters shared helpers: request execution and service lookup through two HTTP client
 * singletons, HzztHttpClient and HzztYwHttpClient, plus activity launches and centered toasts
 * through mContext.
 */
package com.ixneria.core.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.http.HzztYwHttpClient;
import com.ixneria.core.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class HzztBasePresenter {
    /**
     * Nothing in this class assigns it; a subclass must set it before calling startActivity or
     * showMessage, which use it directly.
     */
    protected Context mContext;

    /**
     * 执行请求
     */
    public <T> void execute(Observable<T> observable, Observer subscriber) {
        // Only forwards to the shared client, which handles subscribing the observer; getService
        // does the same lookup, and the yw pair below repeats both with HzztYwHttpClient.
        HzztHttpClient.getInstance().execute(observable, subscriber);
    }


    public <T> T getService(Class<T> service) {
        return HzztHttpClient.getInstance().getService(service);
    }

    /**
     * 执行请求
     */
    public <T> void ywExecute(Observable<T> observable, Observer subscriber) {
        HzztYwHttpClient.getInstance().execute(observable, subscriber);
    }


    public <T> T getYwService(Class<T> service) {
        return HzztYwHttpClient.getInstance().getService(service);
    }

    /**
     * 跳转Activity
     *
     * @param targetClazz 目标Activity的类
     */
    public void startActivity(Class<?> targetClazz) {
        // Passes a null bundle, which the two-argument form skips when adding extras.
        startActivity(targetClazz, null);
    }

    /**
     * 携带数据跳转Activity
     *
     * @param targetClazz 目标Activity的类
     * @param bundle      要携带的数据
     */
    public void startActivity(Class<?> targetClazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, targetClazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }

    public void showMessage(String msg) {
        ToastUtil.showCenterToast(mContext, msg);
    }
}
