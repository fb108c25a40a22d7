// Stand-in for the HZ SDK's JSON helper (not served by any registry): converts through Gson.
package com.hz.sdk.core.common.json;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JSON {
    public static JSONObject toJsonObject(Object object) {
        try {
            return new JSONObject(new Gson().toJson(object));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
