/*
 * WebView subclass from the Tencent X5 SDK that applies one fixed set of settings in every
 * constructor and registers a JavaScript bridge. setSettings turns on JavaScript, DOM storage,
 * database and app cache, zoom without on-screen controls, wide viewport and multi-window support,
 * and disables caching of loads. It also exposes a JsAndroidCallbackApi bound to this view to page
 * scripts under the name "android". getJsAccessEntrace hands out an X5JS wrapper around the view.
 */
package com.ixneria.task.sdk.ui.widgets.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.ixneria.task.sdk.web.JsAndroidCallbackApi;
import com.ixneria.task.sdk.web.X5JS;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class HzztWebView extends WebView {

    /**
     * Set after setSettings runs, so it is still null during that call.
     */
    private Context mContext;

    public HzztWebView(Context context) {
        super(context);
        setSettings();
        mContext = context;
    }

    public HzztWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSettings();
        mContext = context;
    }

    public HzztWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSettings();
        mContext = context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setSettings() {
        WebSettings webSettings = getSettings();

        // File URLs may not read other file URLs or content from any other origin, even though
        // plain file access is enabled below.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // JavaScript must be on for pages to reach the bridge object registered at the end of this
        // method.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(false); // 隐藏原生的缩放控件

        // 大视图模式
        webSettings.setUseWideViewPort(true);
        // 支持多窗口
        webSettings.setSupportMultipleWindows(true);
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        // 启用应用缓存
        webSettings.setAppCacheEnabled(true);

        // 数据库缓存是被支持的，但是数据库目录需要被指定的时候才会使用
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 支持地理位置
        webSettings.setGeolocationEnabled(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Together with the wide viewport, zooms a page out so that its full width fits the
        // screen.
        webSettings.setLoadWithOverviewMode(true);
        //隐藏webview的缩放控件
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSaveFormData(true);
        //Android与js交互
        addJavascriptInterface(new JsAndroidCallbackApi(this), "android");
    }

    /**
     * Creates a new X5JS around this view on every call; nothing is cached.
     */
    public X5JS getJsAccessEntrace() {
        return new X5JS(this);
    }
}
