// Stand-in for the HZ SDK's log utility (not served by any registry).
package com.hz.sdk.core.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "HZSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }
}
