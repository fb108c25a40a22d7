// Stand-in for the merge ad SDK's log helper (com.raltedor.sdk, not served by any registry).
package com.raltedor.sdk.util;

import android.util.Log;

public class LogUtils {
    public static void d(String msg) {
        Log.d("MergeAd", msg);
    }
}
