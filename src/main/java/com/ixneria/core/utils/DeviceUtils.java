/*
 * Reads the device id from HZParameter, and this app's version name and code from the package
 * manager.
 */
package com.ixneria.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.hz.sdk.core.api.HZParameter;

/**
 * 设备与应用版本信息
 */
public class DeviceUtils {

    /**
     * 用户设备 id，与 HZ SDK 公共参数中的 deviceId 相同
     */
    public static String getUid(Context context) {
        return HZParameter.getDeviceId();
    }

    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        // Flags of 0 fetch only the basic package info, which is enough for the version fields.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getAppVersionName(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
