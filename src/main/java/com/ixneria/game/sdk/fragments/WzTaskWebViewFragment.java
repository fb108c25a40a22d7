/*
 * Hosts a web page whose address comes from the fragment arguments: it adds appid, uid and
 * sdkVerCode query parameters, shows a loading indicator while the page loads, and shows a reload
 * panel when the main frame fails. updateWebView runs on every onFragmentVisible call and loads
 * nothing until initView has bound the toolbar and web view. The page-load callbacks share the
 * mIsReload flag with the reload panel's click handler to decide when to show the indicator and
 * when to hide the panel. File-chooser requests from the page are parked in uploadFile or
 * uploadFiles until onFragmentActivityResult answers them. A long press on an image, and string
 * events posted on EventBus, open a bottom dialog, call page JavaScript or navigate back.
 */
package com.ixneria.game.sdk.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.utils.L;
import com.ixneria.core.widget.HzztToolBar;
import com.ixneria.core.widget.bubbleView.BubbleLayout;
import com.ixneria.core.widget.bubbleView.BubblePopupHelper;
import com.ixneria.game.sdk.R;
import com.ixneria.game.sdk.base.WzBaseFragment;
import com.ixneria.game.sdk.manager.FragmentMgr;
import com.ixneria.game.sdk.widget.webview.WzWebView;
import com.ixneria.task.sdk.listener.SdkWebChromeClient;
import com.ixneria.task.sdk.ui.widgets.BottomDialog;
import com.ixneria.task.sdk.utils.AnalyzeBitmapUtil;
import com.ixneria.task.sdk.utils.AnalyzeCallback;
import com.ixneria.task.sdk.utils.RecPopupDialogUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.umcrash.UMCrash;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WzTaskWebViewFragment extends WzBaseFragment {
    private WzWebView mWebView;
    private String mWebUrl;
    private AnalyzeBitmapUtil mAnalyzeBitmapUtil;
    private BottomDialog mBottomDialog;
    private RecPopupDialogUtil mRecPopupDialogUtil;
    /**
     * True from a tap on the reload panel until the next onPageFinished or main-frame error; while
     * set, onPageStarted does not show the indicator, because the click handler already did.
     */
    private boolean mIsReload;
    private FrameLayout mFlReload;
    private HzztToolBar mToolbar;
    private PopupWindow mPopupWindow;
    private BubbleLayout mBubbleLayout;

    public WzTaskWebViewFragment() {
        tag = "TASK_WEBVIEW";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wz_task_web_view;
    }

    @Override
    protected void initView() {
        mWebView = (WzWebView) findViewById(R.id.web_view);
        mFlReload = (FrameLayout) findViewById(R.id.fl_reload);
        mToolbar = (HzztToolBar) findViewById(R.id.title);
        mAnalyzeBitmapUtil = new AnalyzeBitmapUtil(getActivity());
        mBottomDialog = new BottomDialog(getActivity());

        mBubbleLayout = (BubbleLayout) LayoutInflater.from(getActivity()).inflate(
        R.layout.task_buble_view, null);
        mPopupWindow = BubblePopupHelper.create(getActivity(), mBubbleLayout);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        super.initListener();
        mFlReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before reload() so that the load's onPageStarted skips a second
                // showLoading and its onPageFinished hides the panel.
                showLoading();
                mIsReload = true;
                mWebView.reload();
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            }
        });

        mWebView.setWebChromeClient(new SdkWebChromeClient(getActivity()) {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                L.i("test", "openFileChooser 3");
                // Held until the chooser Activity returns; onFragmentActivityResult delivers the
                // picked Uri and clears the field.
                WzTaskWebViewFragment.this.uploadFile = valueCallback;
                openFileChooseProcess(getActivity());
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                L.i("test", "openFileChooser 4:"+valueCallback.toString());
                WzTaskWebViewFragment.this.uploadFiles = valueCallback;
                openFileChooseProcess(getActivity());
                // Returning true takes ownership of the callback, which is answered later from
                // onFragmentActivityResult.
                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                if (!mIsReload) {
                    showLoading();
                }
            }


            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                hideLoading();

                L.e("123===", "mIsReload=" + mIsReload);
                // Only a finished reload hides the error panel and clears the flag; an ordinary
                // page finishing leaves the panel's visibility unchanged.
                if (mIsReload) {
                    mFlReload.setVisibility(View.GONE);
                    mIsReload = false;
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // Do not trust invalid certificates
                sslErrorHandler.cancel();
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // A failed image or script leaves the page that did load on screen.
                if (!webResourceRequest.isForMainFrame()) {
                    return;
                }
                hideLoading();
                L.e("123===", "onReceivedError:" + webResourceError.toString());
                // Clearing the flag means an onPageFinished that follows this error leaves the
                // just-shown panel visible instead of hiding it.
                mIsReload = false;
                mFlReload.setVisibility(View.VISIBLE);
                // Records the requested URL in a custom crash-reporting log, so failures can be
                // matched to the page.
                UMCrash.generateCustomLog( mWebUrl, "onReceivedError" );
            }
        });
        webViewLongClick();
    }

    private void webViewLongClick() {
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Describes what lies under the press; only the three image types below lead to
                // analysis.
                WebView.HitTestResult result = mWebView.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE ||
                        result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    //获取图片的地址
                    String imageUrl = result.getExtra();
                    L.i("test", "webViewLongClick:" + imageUrl);
                    mAnalyzeBitmapUtil.analyzeBitmap(imageUrl, new AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap bitmap, String msg) {
                            L.i("test", "onAnalyzeSuccess:" + msg);
                            mBottomDialog.show();
                            if (msg.startsWith("http")) {
                                mBottomDialog.setDialogType(1);
                                mBottomDialog.setDialogUrl(msg);
                                mBottomDialog.setImageUrl(imageUrl);
                            } else {
                                mBottomDialog.setDialogType(2);
                            }
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            L.i("test", "onAnalyzeFailed:");
                        }
                    });
                }
                // Returning false leaves the long press unconsumed, so the web view's default
                // long-press handling still runs.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Builds the final URL from the "url" and "title" arguments, with "" when a key is absent.
     * Example: "page?x=1" becomes "page?x=1&appid=A&uid=U&sdkVerCode=1", and "page" becomes
     * "page?appid=A&uid=U&sdkVerCode=1".
     */
    public void updateWebView() {
        Bundle args = getArguments();
        mWebUrl = args.getString("url", "");
        Log.d("WzWebDebug", "mWebUrl --->" + mWebUrl);
        String webTitle = args.getString("title", "");
        Log.d("WzWebDebug", "mToolbar --->" + mToolbar);
        Log.d("WzWebDebug", "mWebView --->" + mWebView);
        // Both views are null until initView binds them, so a call before then loads nothing.
        if (mToolbar != null && mWebView != null) {
            // An empty or missing title hides the toolbar entirely.
            if (TextUtils.isEmpty(webTitle)) {
                mToolbar.setVisibility(View.GONE);
            } else {
                mToolbar.setVisibility(View.VISIBLE);
                mToolbar.setTitle(webTitle);
            }

            boolean needTestParams = mWebUrl.contains("oneMoneyWithdraw");
            StringBuffer buffer = new StringBuffer(mWebUrl);
            if (mWebUrl.contains("?")) {
                buffer.append("&");
            } else {
                buffer.append("?");
            }

            buffer.append("appid=");
            buffer.append(HzztSdkHelper.getInstance().getAppid());
            buffer.append("&");

            buffer.append("uid=");
            buffer.append(HzztSdkHelper.getInstance().getUId());
            buffer.append("&");

            buffer.append("sdkVerCode=");
            buffer.append(String.valueOf(1));

            L.i("-TaskWebViewActivity", buffer.toString());
            Log.d("WzWebDebug", "mWebView url --->" + buffer.toString());
            // Any URL containing neither scheme string counts as a relative path and is appended
            // to a fixed base address.
            if (!mWebUrl.contains("http://") && !mWebUrl.contains("https://")) {
                mWebView.loadUrl("https://minapp.example/wzpage/" + buffer.toString());
            } else {
                mWebView.loadUrl(buffer.toString());
            }

            // For relative paths this receives the query-extended URL without the base address
            // that was put in front of it for loading.
            uploadDeviceInfo(buffer.toString());
        }

    }


    /**
     * Pending callbacks for the single-Uri and Uri-array chooser variants; each is set to null
     * once it has been answered.
     */
    protected ValueCallback<Uri> uploadFile;
    protected ValueCallback<Uri[]> uploadFiles;

    @Override
    public void onFragmentVisible(boolean visible) {
        super.onFragmentVisible(visible);
        // Registration happens only on the visible transition, but updateWebView below runs on
        // every visibility change.
        if (visible) {
            EventBus.getDefault().register(this);
        }
        updateWebView();
    }

    @Override
    protected void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentActivityResult(requestCode, resultCode, data);
        // With RESULT_OK and request code 0, data.getData() is delivered, or null when no Intent
        // came back; the array variant gets a one-element array that may hold null.
        // RESULT_CANCELED answers both with null. Any other combination leaves the callbacks
        // pending.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                if (uploadFile != null) {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }

            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    @Override
    protected void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Tears down the web view before the fragment leaves EventBus.
        if (mWebView != null) {
            mWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Because the parameter type is Object, every posted event reaches this method on the main
     * thread; only the three String values matched below cause any action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebEvent(Object event) {
        if (event instanceof String) {
            String recTaskLocalStatus = (String) event;
            if (TextUtils.equals("recBindStatus", recTaskLocalStatus)) {
                // Calls the page's JavaScript function with this name so the page can refresh its
                // binding status.
                mWebView.getJsAccessEntrace().quickCallJs("recBindStatus");
                return;
            }

            // Consumed with no action in this fragment.
            if (TextUtils.equals("showRecPopupDialog", recTaskLocalStatus)) {
                return;
            }

            if (TextUtils.equals("返回", recTaskLocalStatus)) {
                // Navigates back through the shared fragment manager.
                FragmentMgr.getInstance().toLast();
                return;
            }
        }
    }
}
