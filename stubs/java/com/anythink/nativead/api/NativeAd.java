// Stand-in for a loaded TopOn native ad (com.anythink, not served by any registry): renderAdView puts the
// renderer's view, rendered with the ad, into the ad view; it fires no events.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class NativeAd {
    private final CustomNativeAd mAd = new CustomNativeAd();

    public void setNativeEventListener(ATNativeEventListener listener) {
    }

    @SuppressWarnings("unchecked")
    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        View adView = renderer.createView(view.getContext(), 0);
        renderer.renderAdView(adView, mAd);
        view.removeAllViews();
        view.addView(adView);
    }

    /** Binds impression and click tracking to the view on a device; nothing to track here. */
    public void prepare(ATNativeAdView view) {
    }
}
