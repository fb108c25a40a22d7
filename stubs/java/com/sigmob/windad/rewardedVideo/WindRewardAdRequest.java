// Stand-in for the Sigmob reward video request (com.sigmob.windad, not served by any registry).
package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

public class WindRewardAdRequest extends WindAdRequest {
    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }
}
