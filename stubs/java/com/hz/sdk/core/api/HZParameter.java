// Stand-in for the HZ SDK's device and user values (not served by any registry): everything comes from the device
// and the app's manifest; the other stand-ins derive their device ids from deviceId(Context) too.
package com.hz.sdk.core.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.hz.sdk.core.common.base.SDKContext;

import java.util.UUID;

public class HZParameter {
    private static final String SP_NAME = "hz_sdk";
    private static String sDeviceId;

    public static String getDeviceId() {
        return deviceId(SDKContext.getInstance().getContext());
    }

    /** ANDROID_ID when the device has one, else a random id kept in the SDK's preferences. */
    public static synchronized String deviceId(Context context) {
        if (sDeviceId != null) {
            return sDeviceId;
        }
        if (context == null) {
            return sDeviceId = UUID.randomUUID().toString();
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = sp(context);
            id = sp.getString("device_id", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("device_id", id).apply();
            }
        }
        return sDeviceId = id;
    }

    public static int getSDKVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /** The SDK's server would tell who invited this device; the stand-in knows no inviter. */
    public static String getParentInviteCode(Context context) {
        return "";
    }

    /** A stable code derived from the device id (the SDK's server would assign one). */
    public static String getInviteCode(Context context) {
        long h = UUID.nameUUIDFromBytes(deviceId(context).getBytes()).getMostSignificantBits() >>> 24;
        return Long.toString(h, 36).toUpperCase();
    }

    /** The manifest's &lt;meta-data android:name="APP_CHANNEL"&gt;, "" when missing. */
    public static String getChannelId() {
        Context context = SDKContext.getInstance().getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("APP_CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void setUserAttribute(String json) {
        Context context = SDKContext.getInstance().getContext();
        if (context != null) {
            sp(context).edit().putString("user_attribute", json).apply();
        }
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
