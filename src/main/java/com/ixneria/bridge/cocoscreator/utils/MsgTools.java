/*
 * Logs bridge messages at error level under one tag, but only while the static debug flag is set.
 * The flag starts true, and setLogDebug changes it for every caller.
 */
package com.ixneria.bridge.cocoscreator.utils;

import android.util.Log;

public class MsgTools {
    private static final String TAG = "HzztJSBridge";
    static boolean isDebug = true;

    public static void printMsg(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void printMsg(String msg, Throwable e) {
        if (isDebug) {
            Log.e(TAG, msg, e);
        }
    }

    public static void setLogDebug(boolean isDebug) {
        MsgTools.isDebug = isDebug;
    }
}
