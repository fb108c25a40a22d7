// Stand-in for the JPush SDK (not served by any registry): nothing is pushed; the registration id is derived from
// the device id.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import com.hz.sdk.core.api.HZParameter;

import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPush";

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "debug mode: " + debug);
    }

    public static String getRegistrationID(Context context) {
        return UUID.nameUUIDFromBytes(("jpush" + HZParameter.deviceId(context)).getBytes()).toString()
                .replace("-", "").substring(0, 19);
    }
}
