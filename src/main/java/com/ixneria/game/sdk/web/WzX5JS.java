package com.ixneria.game.sdk.web;

import com.ixneria.game.sdk.widget.webview.WzWebView;
import com.ixneria.task.sdk.web.X5JS;

/**
 * WzWebView 的 JS 调用入口，沿用 X5JS（WzWebView 是 HzztWebView）
 */
public class WzX5JS extends X5JS {

    public WzX5JS(WzWebView webView) {
        super(webView);
    }
}
