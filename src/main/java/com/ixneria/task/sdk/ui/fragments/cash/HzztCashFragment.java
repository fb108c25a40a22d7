/*
 * Hosts a web view that shows a withdrawal page. When the fragment first becomes visible, it
 * builds the page URL with the SDK's appid, user id and a version code as query parameters and
 * loads it. The page is reloaded on each resume. A loading indicator is shown while a page loads
 * and hidden when loading finishes or an SSL error is reported.
 */
package com.ixneria.task.sdk.ui.fragments.cash;

import android.graphics.Bitmap;
import android.view.View;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.widgets.webview.HzztWebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 提现
 */
public class HzztCashFragment extends HzztBaseFragment {


    /**
     * Set in initView, then used by the client setup, the first load and each reload, so initView
     * must run before those.
     */
    private HzztWebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_hzzt_cash;
    }

    @Override
    protected void initView() {
        // The cast only works if the view with this id in the layout is an HzztWebView.
        mWebView = (HzztWebView) findViewById(R.id.webview);
        initListener();
    }

    private void initListener() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                hideLoading();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // The indicator is hidden here too, so it does not stay on screen when a load ends
                // on an SSL error.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                hideLoading();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        StringBuilder sB = new StringBuilder();
        String url = "https://minapp.example/wzpage/withdraw/oneMoneyWithdraw.html";
        sB.append(url);
        // This URL has no "?", so the result is "...html?appid=A&uid=U&sdkVerCode=23".
        if (url.contains("?")) {
            sB.append("&");
        } else {
            sB.append("?");
        }
        sB.append("appid=").append(HzztSdkHelper.getInstance()
                .getAppid()).append("&").append("uid=").
                append(HzztSdkHelper.getInstance().getUId()).append("&").append("sdkVerCode=").append(String.valueOf(23));

        L.i("-TaskWebViewActivity", sB.toString());
        mWebView.loadUrl(sB.toString());
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        L.e(TAG, "onFragmentResume: 用户可见");
        // Reloads whatever page the view currently holds, so returning to the fragment refreshes
        // it.
        mWebView.reload();
    }

    @Override
    public void onClick(View view) {

    }
}
