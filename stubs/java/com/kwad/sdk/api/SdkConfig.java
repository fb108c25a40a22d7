// Stand-in for the Kuaishou ad SDK config (com.kwad.sdk, not served by any registry).
package com.kwad.sdk.api;

public class SdkConfig {
    final String mAppId;

    private SdkConfig(String appId) {
        mAppId = appId;
    }

    public static class Builder {
        private String mAppId;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(mAppId);
        }
    }
}
