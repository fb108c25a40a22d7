// Stand-in for a loaded Kuaishou reward video ad (com.kwad.sdk, not served by any registry): it can be shown
// once and then reports play start, play end, reward, page dismissed on the main thread.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class KsRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    private RewardAdInteractionListener mListener;
    private boolean mShown;

    KsRewardVideoAd() {
    }

    public boolean isAdEnable() {
        return !mShown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        final boolean shown = mShown;
        mShown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown) {
                mListener.onVideoPlayError(1, 0);
                return;
            }
            mListener.onVideoPlayStart();
            mListener.onVideoPlayEnd();
            mListener.onRewardVerify();
            mListener.onPageDismiss();
        });
    }
}
