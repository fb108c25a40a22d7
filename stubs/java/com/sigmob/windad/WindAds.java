// Stand-in for the Sigmob SDK entry (com.sigmob.windad, not served by any registry): start reports success.
package com.sigmob.windad;

import android.content.Context;
import android.util.Log;

public class WindAds {
    private static final WindAds sAds = new WindAds();

    public static WindAds sharedAds() {
        return sAds;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        Log.i("Sigmob", "start ok, appId " + options.mAppId);
        return true;
    }
}
