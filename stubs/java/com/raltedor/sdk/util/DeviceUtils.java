// Stand-in for the merge ad SDK's device helper (com.raltedor.sdk, not served by any registry).
package com.raltedor.sdk.util;

import android.content.Context;

public class DeviceUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int deviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int deviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
