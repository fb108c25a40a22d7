// Stand-in for Umeng's common SDK set-up (not served by any registry): set-up is only logged; the OAID is derived
// from the device id, the same way as the MSA stand-in's.
package com.umeng.commonsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hz.sdk.core.api.HZParameter;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.d(TAG, "init appKey=" + appKey + ", channel=" + channel);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.d(TAG, "log enabled: " + enabled);
    }

    public static void getOaid(Context context, final OnGetOaidListener listener) {
        final String oaid = UUID.nameUUIDFromBytes(("oaid" + HZParameter.deviceId(context)).getBytes()).toString();
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetOaid(oaid));
    }
}
