// Stand-in for the HZ SDK's app utility (not served by any registry).
package com.hz.sdk.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtils {
    public static boolean isAppDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
