/*
 * Loads a task page into HzztWebView and wires its events. onCreate finds the views, registers
 * with EventBus, installs the listeners and only then builds and loads the address, so the clients
 * are in place before the first page starts. A WebViewClient drives the loading indicator and the
 * reload overlay through mIsReload. A chrome client stores the page's file callback and opens the
 * picker, and onActivityResult hands the chosen Uri back. Long-pressing an image runs
 * AnalyzeBitmapUtil and shows a BottomDialog, while onWebEvent reacts to string events from the
 * default bus.
 */
package com.ixneria.task.sdk.ui.activities.earn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.utils.L;
import com.ixneria.core.widget.HzztToolBar;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.listener.SdkWebChromeClient;
import com.ixneria.task.sdk.ui.widgets.BottomDialog;
import com.ixneria.task.sdk.ui.widgets.webview.HzztWebView;
import com.ixneria.task.sdk.utils.AnalyzeBitmapUtil;
import com.ixneria.task.sdk.utils.AnalyzeCallback;
import com.ixneria.task.sdk.utils.RecPopupDialogUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.umcrash.UMCrash;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务网页：extra "url"（相对路径拼在网页根地址后，完整地址原样加载）与 "title"（为空时不显示标题栏）。
 * 页面通过 HzztWebView 的 "android" 接口调用 App；设置页的协议、登录页的用户协议也用它打开。
 */
public class TaskWebViewActivity extends HzztBaseActivity {
    /**
     * Prefix for relative addresses. It ends with a slash, so a relative url such as task.html
     * joins without a separator.
     */
    private static final String WEB_MAIN = "https://minapp.example/wzpage/";
    private HzztWebView mWebView;
    private HzztToolBar mToolbar;
    private FrameLayout mFlReload;
    /**
     * The raw url extra, which is never null after updateWebView and is used for error logging.
     * The address actually loaded also carries the prefix and the query parameters.
     */
    private String mWebUrl;
    //是否用户主动点击刷新了
    private boolean mIsReload;
    private AnalyzeBitmapUtil mAnalyzeBitmapUtil;
    private BottomDialog mBottomDialog;
    private RecPopupDialogUtil mRecPopupDialogUtil;
    /**
     * uploadFile is set by openFileChooser and uploadFiles by onShowFileChooser. onActivityResult
     * delivers to whichever is non-null and then clears it, so each callback fires at most once.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_web_view);
        mWebView = findViewById(R.id.web_view);
        mToolbar = findViewById(R.id.title);
        mFlReload = findViewById(R.id.fl_reload);
        mAnalyzeBitmapUtil = new AnalyzeBitmapUtil(this);
        mBottomDialog = new BottomDialog(this);
        // Unregistered in onDestroy, so onWebEvent receives events only while this activity is
        // alive.
        EventBus.getDefault().register(this);
        initListener();
        // Runs after initListener so that loadUrl starts with both clients already installed.
        updateWebView();
    }

    private void initListener() {
        mToolbar.setOnBackClickListener(new HzztToolBar.OnBackClickListener() {
            @Override
            public void onClick(ImageView view) {
                finish();
            }
        });
        mFlReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Set before reload so that onPageStarted skips its own showLoading and
                // onPageFinished knows to hide the overlay.
                mIsReload = true;
                mWebView.reload();
            }
        });
        mWebView.setWebChromeClient(new SdkWebChromeClient(this) {
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
                uploadFile = valueCallback;
                openFileChooseProcess(TaskWebViewActivity.this);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                uploadFiles = valueCallback;
                openFileChooseProcess(TaskWebViewActivity.this);
                // Returning true tells the WebView that this client keeps the callback and will
                // invoke it later from onActivityResult.
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // During a user reload, the click handler has already shown loading.
                if (!mIsReload) {
                    showLoading();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                hideLoading();
                // The overlay is hidden only when a user reload finishes. An ordinary page finish
                // leaves the overlay as onReceivedError left it.
                if (mIsReload) {
                    mFlReload.setVisibility(View.GONE);
                    mIsReload = false;
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // Cancels the load on any certificate error instead of proceeding, and stops the
                // loading indicator itself.
                sslErrorHandler.cancel();
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                hideLoading();
                // Clears the flag so that the next onPageStarted shows loading again, and shows
                // the overlay so the user can retry.
                mIsReload = false;
                mFlReload.setVisibility(View.VISIBLE);
                // Logs the raw url extra, not the full address that was loaded.
                UMCrash.generateCustomLog(mWebUrl, "onReceivedError");
            }
        });
        // 长按图片：图中识别出链接时可打开链接，否则只能保存图片
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = mWebView.getHitTestResult();
                // Only image hit types are handled; a long press on anything else does nothing
                // here.
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE ||
                        result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // For these hit types, getExtra holds the image address. It is final because
                    // the async callback below captures it.
                    final String imageUrl = result.getExtra();
                    mAnalyzeBitmapUtil.analyzeBitmap(imageUrl, new AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap bitmap, String msg) {
                            // showDialog is called first and the setters follow, so the dialog's
                            // content is filled after it opens.
                            mBottomDialog.showDialog();
                            mBottomDialog.setImageUrl(imageUrl);
                            // The analysis message selects the dialog type. Text starting with
                            // http, such as an https link, gets the open-link button and that
                            // link; any other text, including an empty string, gets the normal
                            // buttons.
                            if (msg.startsWith("http")) {
                                mBottomDialog.setDialogType(BottomDialog.BUTTON_TYPE_URL);
                                mBottomDialog.setDialogUrl(msg);
                            } else {
                                mBottomDialog.setDialogType(BottomDialog.BUTTON_TYPE_NORMAL);
                            }
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            L.i("test", "onAnalyzeFailed:");
                        }
                    });
                }
                // Returns false so the WebView's own long-press handling still runs after the
                // analysis starts.
                return false;
            }
        });
    }

    /**
     * 地址后加 appid、uid、sdkVerCode；不以 http(s):// 开头的相对地址拼在 WEB_MAIN 后
     */
    private void updateWebView() {
        mWebUrl = getIntent().getStringExtra("url");
        // A missing extra becomes an empty string so the string operations below don't throw. The
        // page then loads the prefix with only the parameters.
        if (mWebUrl == null) {
            mWebUrl = "";
        }
        String webTitle = getIntent().getStringExtra("title");
        // A null or empty title hides the whole toolbar, including its back control.
        if (TextUtils.isEmpty(webTitle)) {
            mToolbar.setVisibility(View.GONE);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
            mToolbar.setTitle(webTitle);
        }
        // Example: url task.html?a=1 becomes task.html?a=1&appid=<appid>&uid=<uid>&sdkVerCode=23,
        // and the prefix is then inserted at index 0. An empty url becomes the prefix followed by
        // ?appid= and the rest.
        StringBuilder buffer = new StringBuilder(mWebUrl);
        // Uses & when the url already contains a query, and starts one with ? otherwise.
        buffer.append(mWebUrl.contains("?") ? "&" : "?");
        buffer.append("appid=").append(HzztSdkHelper.getInstance().getAppid()).append("&");
        buffer.append("uid=").append(HzztSdkHelper.getInstance().getUId()).append("&");
        buffer.append("sdkVerCode=").append(23);
        // The scheme check runs on the raw url, so a full address keeps its own host and only
        // gains the parameters.
        if (!mWebUrl.startsWith("http://") && !mWebUrl.startsWith("https://")) {
            buffer.insert(0, WEB_MAIN);
        }
        L.i("-TaskWebViewActivity", buffer.toString());
        mWebView.loadUrl(buffer.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        if (requestCode != SdkWebChromeClient.FILE_CHOOSER_REQUEST_CODE) {
            return;
        }
        // 取消时也要回调 null，网页才能再次选择文件
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        // Delivers the result even when it is null, to whichever stored callback exists.
        if (uploadFile != null) {
            uploadFile.onReceiveValue(result);
            uploadFile = null;
        }
        if (uploadFiles != null) {
            // A chosen image becomes a one-element array. Cancel or missing data passes null, not
            // an empty array.
            uploadFiles.onReceiveValue(result == null ? null : new Uri[]{result});
            uploadFiles = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The WebView is destroyed only after unregistering, so no bus event can reach it
        // afterwards.
        mWebView.destroy();
    }

    /**
     * 网页经 JsAndroidCallbackApi 发来的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebEvent(Object event) {
        // The handler subscribes to Object, so every event posted to the default bus arrives here
        // on the main thread, and anything that is not a String is dropped.
        if (!(event instanceof String)) {
            return;
        }
        String message = (String) event;
        // Matching is exact and case-sensitive; unknown strings fall through without effect.
        if (TextUtils.equals("recBindStatus", message)) {
            // 微信绑定成功，通知网页
            mWebView.getJsAccessEntrace().quickCallJs("recBindStatus");
        } else if (TextUtils.equals("showRecPopupDialog", message)) {
            // The popup helper is created on the first request and reused after that.
            if (mRecPopupDialogUtil == null) {
                mRecPopupDialogUtil = new RecPopupDialogUtil(this);
            }
            mRecPopupDialogUtil.showBottomDialog();
        } else if (TextUtils.equals("返回", message)) {
            // The back message posted by the page closes this activity.
            finish();
        }
    }
}
