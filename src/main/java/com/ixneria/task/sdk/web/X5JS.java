/*
 * Runs JavaScript in an HzztWebView from native code by building a "javascript:name(args)" string
 * and executing it on the main thread. quickCallJs formats the call, and concat renders each
 * argument either as raw JSON or as a quoted JS string. callJs then uses evaluateJavascript with
 * an optional result callback on KITKAT and later, or loadUrl on older versions. Calls made off
 * the main thread are posted to a main-looper Handler, so they run in the order they were posted.
 */
package com.ixneria.task.sdk.web;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixneria.task.sdk.ui.widgets.webview.HzztWebView;
import com.tencent.smtt.sdk.ValueCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class X5JS {
    /**
     * Bound to the main looper, so posts from any thread run on the UI thread, where the web view
     * is touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    protected HzztWebView webView;

    public X5JS(HzztWebView webView) {
        this.webView = webView;
    }

    public void quickCallJs(String method) {
        quickCallJs(method, (String[]) null);
    }

    /**
     * For example, quickCallJs("setUser", "Tom", "{\"id\":1}") builds javascript:setUser("Tom" ,
     * {"id":1}). Null or empty params give javascript:setUser().
     */
    public void quickCallJs(String method, String... params) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:" + method);
        if (params == null || params.length == 0) {
            sb.append("()");
        } else {
            sb.append("(");
            sb.append(concat(params));
            sb.append(")");
        }
        callJs(sb.toString());
    }

    /**
     * Builds the same string as the varargs form, but the callback gets the script's result on
     * KITKAT and later. On older versions loadUrl runs instead and the callback is never called.
     */
    public void quickCallJs(String method, ValueCallback<String> callback, String... params) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:" + method);
        if (params == null || params.length == 0) {
            sb.append("()");
        } else {
            sb.append("(");
            sb.append(concat(params));
            sb.append(")");
        }
        callJs(sb.toString(), callback);
    }

    private void callJs(final String js) {
        callJs(js, null);
    }

    private void callJs(final String js, final ValueCallback<String> callback) {
        Log.i("Info", "js:" + js);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            runOnMainThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            evaluateJs(js, callback);
                        }
                    });
        } else {
            runOnMainThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            loadJs(js);
                        }
                    });
        }
    }

    private void loadJs(String js) {
        webView.loadUrl(js);
    }

    private void evaluateJs(String js, final ValueCallback<String> callback) {
        webView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                // A null callback is allowed; the result is then dropped.
                if (callback != null) {
                    callback.onReceiveValue(s);
                }
            }
        });
    }

    private String concat(String... params) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.length; i++) {
            String param = params[i];
            // Text that parses as a JSON object or array is inserted unquoted, so the script
            // receives a structure. Anything else becomes an escaped string literal; a null param
            // becomes "null" through String.valueOf.
            if (!isJson(param)) {
                // quoted and escaped so the value stays a single JS string literal
                builder.append(JSONObject.quote(String.valueOf(param)));
            } else {
                builder.append(param);
            }
            if (i != params.length - 1) {
                builder.append(" , ");
            }
        }
        return builder.toString();
    }

    /**
     * Null or empty text is not JSON. Text starting with "[" is tried as an array and everything
     * else as an object, so a number such as "42" fails and gets quoted.
     */
    private static boolean isJson(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        boolean result = true;
        try {
            if (value.startsWith("[")) {
                new JSONArray(value);
            } else {
                new JSONObject(value);
            }
        } catch (JSONException e) {
            result = false;
        }
        return result;
    }


    private void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, keeping order with the caller; from any
        // other thread it is queued.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

}
