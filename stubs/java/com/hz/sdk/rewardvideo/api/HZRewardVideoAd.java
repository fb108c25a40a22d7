// Stand-in for the HZ SDK's reward video ad (not served by any registry): load makes the ad ready and reports it;
// show uses the ad up and reports a full view (start, end, reward, close). Callbacks come on the main thread, to
// the listener set at that time.
package com.hz.sdk.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hz.sdk.core.api.AdError;

public class HZRewardVideoAd {
    private HZRewardVideoListener mListener;
    private boolean mReady;

    public HZRewardVideoAd(Context context) {
    }

    public void setAdListener(HZRewardVideoListener listener) {
        mListener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            mReady = true;
            if (mListener != null) {
                mListener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void show(Activity activity) {
        final boolean ready = mReady;
        mReady = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) {
                return;
            }
            if (!ready) {
                mListener.onRewardedVideoAdPlayFailed(new AdError("4001", "no ad loaded"));
                return;
            }
            mListener.onRewardedVideoAdPlayStart();
            mListener.onRewardedVideoAdPlayEnd();
            mListener.onReward();
            mListener.onRewardedVideoAdClosed();
        });
    }
}
