// Stand-in for the HZ SDK's native express ad callback (not served by any registry).
package com.hz.sdk.nexpress.api;

import com.hz.sdk.core.api.AdError;

public interface HZNativeExpressListener {
    void onNativeExpressAdLoaded();

    void onNativeExpressAdLoadFail(AdError adError);

    void onNativeExpressAdClicked();

    void onNativeExpressAdShow();

    void onNativeExpressAdClose();

    void onNativeExpressAdVideoStart();

    void onNativeExpressAdVideoEnd();

    void onNativeExpressAdVideoError(AdError adError);
}
