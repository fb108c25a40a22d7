// Stand-in for the Kuaishou ad scene (com.kwad.sdk, not served by any registry): the placement (posId).
package com.kwad.sdk.api;

public class KsScene {
    final long mPosId;

    private KsScene(long posId) {
        mPosId = posId;
    }

    public static class Builder {
        private final long mPosId;

        public Builder(long posId) {
            mPosId = posId;
        }

        public KsScene build() {
            return new KsScene(mPosId);
        }
    }
}
