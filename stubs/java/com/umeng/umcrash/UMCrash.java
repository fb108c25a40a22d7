// Stand-in for Umeng crash reporting (not served by any registry): custom logs go to the log only.
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {
    public static void generateCustomLog(String tag, String msg) {
        Log.w("UMCrash", tag + ": " + msg);
    }
}
