/*
 * Gates every Android log call behind the static isDebug flag, which starts false, so nothing is
 * written until a caller sets it true. The overloads differ only in the tag: the fixed TAG, the
 * class's fully qualified name, a caller-supplied string, or the literal test.
 */
package com.ixneria.core.utils;

import android.util.Log;

/**
 * 测试日志工具类<br>
 * 根据开关设置是否打印日志<br>
 */
public class L {
    private static final String TAG = "sdk===";
    /**
     * Public, mutable and shared process-wide; every method reads it on each call, so changing it
     * affects the very next log.
     */
    public static boolean isDebug = false;

    public static void i(String val) {
        if (isDebug)
            Log.i(TAG, val);
    }

    public static void d(String val) {
        if (isDebug)
            Log.d(TAG, val);
    }

    public static void e(String val) {
        if (isDebug)
            Log.e(TAG, val);
    }

    public static void v(String val) {
        if (isDebug)
            Log.v(TAG, val);
    }

    /**
     * The tag is the fully qualified class name, such as com.ixneria.core.utils.L, not the simple
     * name.
     */
    public static void i(Class<?> clazz, String val) {
        if (isDebug)
            Log.i(clazz.getName(), val);
    }

    public static void d(Class<?> clazz, String val) {
        if (isDebug)
            Log.d(clazz.getName(), val);
    }

    public static void e(Class<?> clazz, String val) {
        if (isDebug)
            Log.e(clazz.getName(), val);
    }

    public static void v(Class<?> clazz, String val) {
        if (isDebug)
            Log.v(clazz.getName(), val);
    }

    public static void i(String tag, String val) {
        if (isDebug)
            Log.i(tag, val);
    }

    public static void d(String tag, String val) {
        if (isDebug)
            Log.d(tag, val);
    }

    public static void e(String tag, String val) {
        if (isDebug)
            Log.e(tag, val);
    }

    public static void v(String tag, String val) {
        if (isDebug)
            Log.v(tag, val);
    }

    /**
     * Logs at info level under the literal tag test instead of TAG, so these lines filter
     * separately from the others.
     */
    public static void t(String val) {
        if (isDebug)
            Log.i("test", val);
    }

    public static void printStackTrace(Exception e) {
        if (isDebug) {
            // A null exception is ignored, and when isDebug is false nothing is printed even for a
            // non-null one; output goes to standard error, not Log.
            if (null == e)
                return;
            e.printStackTrace();
        }
    }
}
