// Stand-in for the Sigmob start options (com.sigmob.windad, not served by any registry).
package com.sigmob.windad;

public class WindAdOptions {
    final String mAppId;

    public WindAdOptions(String appId, String appKey) {
        mAppId = appId;
    }
}
