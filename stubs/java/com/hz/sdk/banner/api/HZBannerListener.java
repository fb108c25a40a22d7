// Stand-in for the HZ SDK's banner callback (not served by any registry).
package com.hz.sdk.banner.api;

import com.hz.sdk.core.api.AdError;

public interface HZBannerListener {
    void onBannerLoaded();

    void onBannerFailed(AdError adError);

    void onBannerClicked();

    void onBannerShow();

    void onBannerClose();

    void onBannerAutoRefreshed();

    void onBannerAutoRefreshFail(AdError adError);
}
