/*
 * Keeps a map from callback keys to JS callback names, rebuilt from a JSON object string on each
 * setListener call. Callers read it back by key, and hasCallbackName lets them check that a
 * callback was registered before they use its name.
 */
package com.ixneria.bridge.cocoscreator.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 保存 JS 注册的回调函数名，键为 Const 中的回调键
 */
public class BaseHelper {
    private Map<String, String> mCallbackNames = new HashMap<>();

    /**
     * @param callback JSON 对象，如 {"SignCallbackSuccessKey":"window.onSignInfo"}
     */
    public void setListener(String callback) {
        // Clearing first means each call replaces all earlier names, so a string that fails to
        // parse leaves the map empty.
        mCallbackNames.clear();
        try {
            JSONObject json = new JSONObject(callback);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mCallbackNames.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            MsgTools.printMsg("setListener 解析失败: " + callback, e);
        }
    }

    public boolean hasCallbackName(String key) {
        // True only when the stored name is non-null and non-empty, so a key left out of the last
        // setListener call gives false.
        return !TextUtils.isEmpty(mCallbackNames.get(key));
    }

    public String getCallbackName(String key) {
        return mCallbackNames.get(key);
    }
}
