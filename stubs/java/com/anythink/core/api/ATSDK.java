// Stand-in for the TopOn SDK entry (com.anythink, not served by any registry): init reports success.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private static final String TAG = "TopOn";

    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init ok, appId " + appId);
    }

    public static void setChannel(String channel) {
        Log.i(TAG, "channel " + channel);
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "network log " + debug);
    }
}
