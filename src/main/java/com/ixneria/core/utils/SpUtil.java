/*
 * Thin static wrappers over private SharedPreferences files named by the caller. Strings and ints
 * are stored directly. Any Serializable is written as Java serialized bytes, Base64 encoded with
 * NO_WRAP and stored as a string, which getShareObject reverses. Reads fall back to fixed defaults
 * instead of null, except for objects.
 */
package com.ixneria.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences 存取，文件名由调用方给出
 */
public class SpUtil {

    private static SharedPreferences sp(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static void saveToShared(Context context, String spName, String key, String value) {
        // apply writes in the background, so later reads in this process see the value at once
        // while the disk write happens afterwards.
        sp(context, spName).edit().putString(key, value).apply();
    }

    public static void saveToShared(Context context, String spName, String key, int value) {
        sp(context, spName).edit().putInt(key, value).apply();
    }

    /**
     * 对象序列化后以 Base64 字符串保存
     */
    public static void saveToShared(Context context, String spName, String key, Serializable value) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            // Closing flushes the stream before the bytes are read out.
            oos.close();
            saveToShared(context, spName, key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // A value that cannot be serialized is logged, and nothing is stored.
            L.printStackTrace(e);
        }
    }

    /**
     * 不存在时返回 ""（请求头不接受 null）
     */
    public static String getShareStr(Context context, String spName, String key) {
        return sp(context, spName).getString(key, "");
    }

    /**
     * 不存在时返回 -1
     */
    public static int getShareInt(Context context, String spName, String key) {
        // A stored -1 cannot be told apart from a missing key.
        return sp(context, spName).getInt(key, -1);
    }

    /**
     * 不存在或无法反序列化时返回 null
     */
    public static Object getShareObject(Context context, String spName, String key) {
        String value = getShareStr(context, spName, key);
        // A key saved as a plain string goes through the same decoding, and if it is not a
        // serialized object it is logged and gives null.
        if (value.isEmpty()) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            try {
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            L.printStackTrace(e);
            return null;
        }
    }
}
