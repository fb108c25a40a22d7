// Stand-in for the Kuaishou ad SDK entry (com.kwad.sdk, not served by any registry): init reports success.
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;

public class KsAdSDK {
    private static final KsLoadManager sLoadManager = new KsLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        Log.i("KsAdSDK", "init ok, appId " + config.mAppId);
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return sLoadManager;
    }
}
