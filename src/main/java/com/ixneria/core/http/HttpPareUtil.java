/*
 * Builds encrypted request parameters. The common encrypt parameters from ParameterManager, a
 * platAppId read from an asset file and the caller's own values are merged into one JSON object.
 * That object is encrypted and stored under the key data next to the common plain parameters.
 * getHttpParams returns the result as a map for a request body, while getHttpParamsForWeb takes
 * and returns JSON strings.
 */
package com.ixneria.core.http;

import android.text.TextUtils;

import com.hz.sdk.core.bll.ParameterManager;
import com.hz.sdk.core.utils.AssetsUtils;
import com.hz.sdk.core.utils.LogUtils;
import com.hz.sdk.core.utils.RC4Util;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.utils.AesUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HttpPareUtil {

    /**
     * Passes an empty key and isYz false, so the AES key from HzztSdkHelper is used.
     */
    public static Map<String, Object> getHttpParams(Map<String, Object> params) {
        return getHttpParams(params, "",false);
    }



    /**
     * Reads the wechat appId from the hz_share_umeng.json asset. A missing file, invalid JSON or a
     * missing wechat object yields an empty string, and a missing appId falls back to the empty
     * default.
     */
    public static String getPlatAppId(){
        if(AssetsUtils.isAssetsFileExists(ParameterManager.getContext(), "hz_share_umeng.json" )){
            String json = AssetsUtils.getDataFromAsset(ParameterManager.getContext(), "hz_share_umeng.json" );
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject wechatJsonObject = jsonObject.getJSONObject("wechat");
                return wechatJsonObject.optString("appId", "");
            }catch (Exception e){
                return "";
            }
        }else {
            return "";
        }
    }

    /**
     * An empty aesKey is replaced by HzztSdkHelper.getAesKey, and isYz selects RC4Util instead of
     * AesUtils. Every throwable is caught, so on failure the caller gets an empty map rather than
     * an exception.
     */
    public static Map<String, Object> getHttpParams(Map<String, Object> params, String aesKey,boolean isYz) {
        // 自定义参数放在公共参数之后
        Map<String, Object> resultParams = new HashMap<>();
        try {
            Map<String, Object> commonParam = ParameterManager.getCommonParams();
            Map<String, Object> commonRequestParam = ParameterManager.getCommonEncryptParams();
            String platAppId = getPlatAppId();
            // Added before the caller's params, so a caller value under platAppId replaces it.
            commonRequestParam.put("platAppId",platAppId);
            if (params != null) {
                // Caller keys also overwrite common encrypt parameters that have the same name.
                commonRequestParam.putAll(params);
            }

            if(TextUtils.isEmpty(aesKey)){
                aesKey = HzztSdkHelper.getInstance().getAesKey();
            }
            String jsonStr = (new JSONObject(commonRequestParam)).toString();
            LogUtils.e("========content: " + jsonStr);
            String encryptData="";
            if(isYz){
                encryptData = RC4Util.encryRC4String(jsonStr, aesKey, "UTF-8");
            }else {

                encryptData = AesUtils.encrypt(jsonStr, aesKey);
            }
            LogUtils.e("========encryptData: " + encryptData);
            // The common plain parameters stay readable beside data; only the merged request map
            // is encrypted.
            commonParam.put("data",encryptData);
            resultParams.putAll(commonParam);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return resultParams;
    }

    /**
     * Performs the same merge as getHttpParams, but always with AES and the default key. It takes
     * the caller's params as a JSON string and returns the result as a JSON string. Parse and
     * encryption errors propagate to the caller instead of being caught.
     */
    public static String getHttpParamsForWeb(String jsonStr) throws Throwable {
        Map<String, Object> commonParam = ParameterManager.getCommonParams();
        Map<String, Object> commonRequestParam = ParameterManager.getCommonEncryptParams();
        Map<String, Object> paramsMap = jsonObject2Map(jsonStr);

        String platAppId = getPlatAppId();
        commonRequestParam.put("platAppId",platAppId);

        if (paramsMap != null && !paramsMap.isEmpty()) {
            commonRequestParam.putAll(paramsMap);
        }


        String aesKey = HzztSdkHelper.getInstance().getAesKey();
        String requestJsonStr = (new JSONObject(commonRequestParam)).toString();
        String encryptData = AesUtils.encrypt(requestJsonStr, aesKey);
        commonParam.put("data",encryptData);

        Map<String, Object> map = new HashMap<>(commonParam);
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }


    /**
     * Returns null for null or empty input, which getHttpParamsForWeb treats as no caller params.
     * Values keep their org.json types, so a nested object stays a JSONObject.
     */
    private static Map<String, Object> jsonObject2Map(String userJsonString) throws Throwable{
        Map<String, Object> map = new HashMap<>();
        if(TextUtils.isEmpty(userJsonString)){
            return null;
        }
        //json字符串
        JSONObject userJsonObject = new JSONObject(userJsonString);
        //取json对象中所有key
        Iterator<String> userJsonObjectKey = userJsonObject.keys();
        String key = "";
        while (userJsonObjectKey.hasNext()) {
            key = userJsonObjectKey.next();
            //json对象中key的value值
            Object value = userJsonObject.get(key);
            map.put(key, value);
        }
        return map;
    }
}
