// Stand-in for the HZ SDK's event statistics (not served by any registry): events are only logged.
package com.hz.sdk.core.api;

import com.hz.sdk.core.utils.LogUtils;

public class HZAdStat {
    public static void addAuthStat(String event) {
        addAuthStat(event, "");
    }

    public static void addAuthStat(String event, String reason) {
        LogUtils.d("[Stat] " + event + " " + reason);
    }
}
