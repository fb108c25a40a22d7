// Stand-in for the TopOn interstitial ad (com.anythink, not served by any registry): load makes it ready
// (fails for an empty placement id); show uses it up and reports show, video start, video end, close.
// Callbacks come on the main thread.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final String mPlacementId;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private ATInterstitialListener mListener;
    private boolean mReady;

    public ATInterstitial(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }

    public void load() {
        mMain.post(() -> {
            if (TextUtils.isEmpty(mPlacementId)) {
                mListener.onInterstitialAdLoadFail(new AdError("3001", "placement id is empty"));
                return;
            }
            mReady = true;
            mListener.onInterstitialAdLoaded();
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void show(Activity activity) {
        final boolean ready = mReady;
        mReady = false;
        mMain.post(() -> {
            if (!ready) {
                mListener.onInterstitialAdVideoError(new AdError("4001", "no ad loaded"));
                return;
            }
            ATAdInfo info = new ATAdInfo();
            mListener.onInterstitialAdShow(info);
            mListener.onInterstitialAdVideoStart(info);
            mListener.onInterstitialAdVideoEnd(info);
            mListener.onInterstitialAdClose(info);
        });
    }
}
