/*
 * Configures an X5 web view with one fixed set of options: each constructor calls setSettings
 * right after the superclass is built. The settings turn on JavaScript, DOM storage, the database
 * and app caches, a wide viewport and form saving, and limit file URLs from reaching other files.
 * setSettings also registers a WzJsAndroidCallbackApi bound to this view under the name "android",
 * so page scripts can call into Java. getJsAccessEntrace gives a WzX5JS wrapper around the same
 * view for calls the other way.
 */
package com.ixneria.game.sdk.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.ixneria.game.sdk.web.WzJsAndroidCallbackApi;
import com.ixneria.game.sdk.web.WzX5JS;
import com.ixneria.task.sdk.ui.widgets.webview.HzztWebView;
import com.tencent.smtt.sdk.WebSettings;

public class WzWebView extends HzztWebView {
    private Context mContext;

    public WzWebView(Context context) {
        super(context);
        setSettings();
        this.mContext = context;
    }

    public WzWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSettings();
        this.mContext = context;
    }


    public WzWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSettings();
        this.mContext = context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setSettings() {
        WebSettings wzWebSettings = this.getSettings();
        //File to FileURL 不能访问其他目录文件
        wzWebSettings.setAllowFileAccessFromFileURLs(false);
        //如果设为true，file协议可以访问任意文件
        wzWebSettings.setAllowUniversalAccessFromFileURLs(false);
        //JS设置
        wzWebSettings.setJavaScriptEnabled(true);
        wzWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否允许webView使用File协议
        wzWebSettings.setAllowFileAccess(true);
        //自适应屏幕
        wzWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //是否允许缩放
        wzWebSettings.setSupportZoom(true);
        //是否显示缩放按钮
        wzWebSettings.setBuiltInZoomControls(false);
        wzWebSettings.setUseWideViewPort(true);
        //支持多窗口
        wzWebSettings.setSupportMultipleWindows(true);

        //允许加载本地文件html file协议 默认是允许
        wzWebSettings.setAllowFileAccess(true);
        //开启应用缓存
        wzWebSettings.setAppCacheEnabled(true);
        //设置数据库缓存
        wzWebSettings.setDatabaseEnabled(true);
        //开启Dom Storage缓存
        wzWebSettings.setDomStorageEnabled(true);
        //设置定位权限
        wzWebSettings.setGeolocationEnabled(true);
        //设置缓存模式
        wzWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        wzWebSettings.setLoadWithOverviewMode(true);

        //不显示缩放控件
        wzWebSettings.setDisplayZoomControls(false);
        //设置默认编码
        wzWebSettings.setDefaultTextEncodingName("UTF-8");
        //设置表单数据保存
        wzWebSettings.setSaveFormData(true);
        // Scripts reach this object as window.android, and it is built with this view.
        this.addJavascriptInterface(new WzJsAndroidCallbackApi(this),"android");
    }

    public WzX5JS getJsAccessEntrace() {
        // Each call builds a new WzX5JS around this view, and nothing is cached between calls.
        return new WzX5JS(this);
    }

}
