// Stand-in for the Kuaishou SDK's internal log helper (com.kwad.sdk, not served by any registry).
package com.kwad.sdk.core.imageloader.utils;

import android.util.Log;

public class L {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
