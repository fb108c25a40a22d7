/*
 * Application class that sets up the SDK only in the main process. On Android 9 and later, every
 * other process instead gets a WebView data directory suffix named after that process, so
 * processes do not share one WebView directory.
 */
package com.syrovia.xmhard;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.ixneria.core.utils.ProcessUtils;
import com.ixneria.task.sdk.HzztSdk;
import com.ixneria.task.sdk.ui.widgets.webview.HzztWebView;
import com.ixneria.task.sdk.utils.ActivityStatusUtil;

/**
 * 自定义的Application
 *
 */
public class App extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files must load before providers and onCreate use their classes.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("123===", "App  onCreate");
        // SDK init, the debug flag and activity lifecycle tracking run only in the main process,
        // once per process start.
        if (ProcessUtils.isMainProcess(this)) {
            // 初始化
            HzztSdk.getInstance().init(this);
            HzztSdk.getInstance().setDebug(false);

            new ActivityStatusUtil().initActivityLifecycle(this); //初始化页面生命周期
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            //Android 9.0以后可以多进程使用WebView，但是需要分别设置不一样的WebView数据目录
            HzztWebView.setDataDirectorySuffix(ProcessUtils.getCurrentProcessName(this));
        }

        // Runs in every process, after the branch above. Its body is empty.
        loadWzJsSDK();

    }

    void loadWzJsSDK() {
    }

}
