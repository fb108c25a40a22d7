// Stand-in for the Sigmob splash request (com.sigmob.windad, not served by any registry).
package com.sigmob.windad.splash;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

public class WindSplashAdRequest extends WindAdRequest {
    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }
}
