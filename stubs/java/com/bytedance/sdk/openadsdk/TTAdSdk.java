// Stand-in for the Pangle SDK entry (com.bytedance.sdk.openadsdk, not served by any registry).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static final TTAdManager sManager = new TTAdManager();

    public static void init(Context context, String appId) {
        Log.d("TTAdSdk", "init " + appId);
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
