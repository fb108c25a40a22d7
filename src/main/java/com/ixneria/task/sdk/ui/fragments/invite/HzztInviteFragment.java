/*
 * Shows a web page in an HzztWebView and drives the loading and error views from WebViewClient
 * callbacks. The page URL is built on first visibility with appid, uid and sdkVerCode query
 * parameters. The page is reloaded on each fragment resume and on each retry tap. mIsReload marks
 * a user-started retry so the loading view is not shown twice, and so the error view is cleared
 * once that reload finishes.
 */
package com.ixneria.task.sdk.ui.fragments.invite;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.widgets.webview.HzztWebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.umcrash.UMCrash;

public class HzztInviteFragment extends HzztBaseFragment {

    private HzztWebView mWebView;
    //是否用户主动点击刷新了
    private boolean mIsReload;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_hzzt_cash;
    }

    @Override
    protected void initView() {
        mWebView = (HzztWebView) findViewById(R.id.webview);
        initListener();
    }

    @Override
    protected void initData() {

    }

    private void initListener() {
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Defers to the default handling, so the WebView itself loads every link.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A retry tap has already called showLoading, so the loading view is shown here
                // only for other loads.
                if (!mIsReload){
                    showLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
                L.e("123===","mIsReload=" + mIsReload);
                // Only a user-started reload clears the error view here. The flag is then reset so
                // later loads show the loading view again.
                if (mIsReload){
                    hideErrorView();
                    mIsReload = false;
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                hideLoading();
                L.e("123===","onReceivedSslError" + sslError.toString());
                // The flag is cleared on failure, so the next page start shows the loading view
                // again.
                mIsReload = false;
                showErrorView();
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                hideLoading();
                L.e("123===","onReceivedError:" + webResourceError.toString());
                mIsReload = false;
                // Records a custom log entry through UMCrash before the error view is shown.
                UMCrash.generateCustomLog("HzztInviteFragment","onReceivedError");
                showErrorView();
            }
        });
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://minapp.taskhost.example/wzpage/apprentice/apprentice.html");
        // The base literal contains no '?', so this check always appends '?'. The result is
        // base?appid=<appid>&uid=<uid>&sdkVerCode=23.
        if ("https://minapp.taskhost.example/wzpage/apprentice/apprentice.html".contains("?")){
            stringBuilder.append("&");
        }else {
            stringBuilder.append("?");
        }
        stringBuilder.append("appid").append("=").append(HzztSdkHelper.getInstance().getAppid()).append("&");
        stringBuilder.append("uid").append("=").append(HzztSdkHelper.getInstance().getUId()).append("&");
        stringBuilder.append("sdkVerCode").append("=").append(String.valueOf(23));
        Log.i("-TaskWebViewActivity",stringBuilder.toString());
        mWebView.loadUrl(stringBuilder.toString());
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        L.e(TAG,"onFragmentResume: 用户可见");
        // Each resume reloads the page with mIsReload false, so onPageStarted shows the loading
        // view.
        mWebView.reload();
    }


    @Override
    public void onClick(View view) {
        showLoading();
        // The flag is set before reload so onPageStarted skips a second showLoading and
        // onPageFinished hides the error view.
        mIsReload = true;
        mWebView.reload();
    }

}
