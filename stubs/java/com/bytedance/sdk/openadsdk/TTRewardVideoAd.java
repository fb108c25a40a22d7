// Stand-in for a loaded Pangle reward video ad (com.bytedance.sdk.openadsdk, not served by any registry): it can be
// shown once and then reports show, video complete, verified reward, close on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener mListener;
    private boolean mShown;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final boolean shown = mShown;
        mShown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown) {
                mListener.onVideoError();
                return;
            }
            mListener.onAdShow();
            mListener.onVideoComplete();
            mListener.onRewardVerify(true, 0, "", 0, "");
            mListener.onAdClose();
        });
    }
}
