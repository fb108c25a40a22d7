/*
 * Wraps one shared Gson instance to parse JSON into a class or a generic type and to serialize
 * objects; parse errors are logged and give null.
 */
package com.ixneria.core.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson 的 JSON 转换，无法解析时返回 null
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T parseJson2Obj(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            L.e("JsonUtils parse: " + e);
            return null;
        }
    }

    public static <T> T parseJson2Obj(String json, TypeToken<T> typeToken) {
        try {
            // The TypeToken overload keeps generic type arguments, so new
            // TypeToken<List<AdConfigInfo>>(){} gives a typed list instead of raw maps.
            return GSON.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            L.e("JsonUtils parse: " + e);
            return null;
        }
    }

    public static String parseObj2Json(Object obj) {
        return GSON.toJson(obj);
    }
}
