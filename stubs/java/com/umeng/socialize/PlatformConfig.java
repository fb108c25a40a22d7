// Stand-in for Umeng share's platform keys (not served by any registry): keys are only logged.
package com.umeng.socialize;

import android.util.Log;

public class PlatformConfig {
    private static final String TAG = "PlatformConfig";

    public static void setWeixin(String appId, String appSecret) {
        Log.d(TAG, "weixin " + appId);
    }

    public static void setWXFileProvider(String authority) {
        Log.d(TAG, "weixin file provider " + authority);
    }

    public static void setQQZone(String appId, String appKey) {
        Log.d(TAG, "qq " + appId);
    }

    public static void setQQFileProvider(String authority) {
        Log.d(TAG, "qq file provider " + authority);
    }
}
