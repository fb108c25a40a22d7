// Stand-in for the HZ SDK's reward video callback (not served by any registry).
package com.hz.sdk.rewardvideo.api;

import com.hz.sdk.core.api.AdError;

public interface HZRewardVideoListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError error);

    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayClicked();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdClosed();

    void onReward();

    void onRewardedVideoAdPlayFailed(AdError error);
}
