// Stand-in for the HZ SDK's request parameters (not served by any registry): every call returns a new mutable map.
package com.hz.sdk.core.bll;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.hz.sdk.core.api.HZParameter;
import com.hz.sdk.core.common.base.SDKContext;

import java.util.HashMap;
import java.util.Map;

public class ParameterManager {
    public static Context getContext() {
        return SDKContext.getInstance().getContext();
    }

    public static String getChannelId() {
        return HZParameter.getChannelId();
    }

    /** packageName, versionCode, versionName, channel, deviceId, timestamp: sent in plain text. */
    public static Map<String, Object> getCommonParams() {
        Map<String, Object> map = new HashMap<>();
        Context context = getContext();
        map.put("packageName", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            map.put("versionCode", info.versionCode);
            map.put("versionName", info.versionName);
        } catch (Exception e) {
            map.put("versionCode", 0);
            map.put("versionName", "");
        }
        map.put("channel", getChannelId());
        map.put("deviceId", HZParameter.getDeviceId());
        map.put("timestamp", System.currentTimeMillis());
        return map;
    }

    /** deviceId, timestamp: the start of the encrypted part of a request. */
    public static Map<String, Object> getCommonEncryptParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", HZParameter.getDeviceId());
        map.put("timestamp", System.currentTimeMillis());
        return map;
    }
}
