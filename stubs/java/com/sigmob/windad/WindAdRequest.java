// Stand-in for the Sigmob ad request base (com.sigmob.windad, not served by any registry).
package com.sigmob.windad;

import java.util.Map;

public class WindAdRequest {
    private final String mPlacementId;

    public WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        mPlacementId = placementId;
    }

    public String getPlacementId() {
        return mPlacementId;
    }
}
