// Stand-in for the TopOn reward video ad (com.anythink, not served by any registry): load makes it ready
// (fails for an empty placement id); show uses it up and reports play start, play end, reward, close.
// Callbacks come on the main thread.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final String mPlacementId;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener mListener;
    private boolean mReady;

    public ATRewardVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    public void load() {
        mMain.post(() -> {
            if (TextUtils.isEmpty(mPlacementId)) {
                mListener.onRewardedVideoAdFailed(new AdError("3001", "placement id is empty"));
                return;
            }
            mReady = true;
            mListener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void show(Activity activity) {
        final boolean ready = mReady;
        mReady = false;
        mMain.post(() -> {
            ATAdInfo info = new ATAdInfo();
            if (!ready) {
                mListener.onRewardedVideoAdPlayFailed(new AdError("4001", "no ad loaded"), info);
                return;
            }
            mListener.onRewardedVideoAdPlayStart(info);
            mListener.onRewardedVideoAdPlayEnd(info);
            mListener.onReward(info);
            mListener.onRewardedVideoAdClosed(info);
        });
    }
}
