/*
 * Starts QbSdk environment setup with a callback that only reports, through L.e, whether the X5
 * core was loaded.
 */
package com.ixneria.task.sdk.init;

import android.app.Application;

import com.ixneria.core.utils.L;
import com.tencent.smtt.sdk.QbSdk;

/**
 * 加载 TBS(X5) 内核，加载失败时 WebView 使用系统内核
 */
public class X5WebViewHelper {

    public static void init(Application application) {
        // Setup completes asynchronously, so init returns before either callback method runs.
        QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                L.e("X5WebViewHelper", "x5 内核加载" + (isX5 ? "成功" : "失败，使用系统内核"));
            }
        });
    }
}
