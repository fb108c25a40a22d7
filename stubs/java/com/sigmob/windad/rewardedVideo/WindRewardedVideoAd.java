// Stand-in for the Sigmob reward video ad (com.sigmob.windad, not served by any registry): loading a placement
// makes it ready (fails for an empty id); show uses it up and reports play start, play end, close.
// Callbacks come on the main thread.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd sInstance = new WindRewardedVideoAd();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Set<String> mReady = new HashSet<>();
    private WindRewardedVideoAdListener mListener;

    public static WindRewardedVideoAd sharedInstance() {
        return sInstance;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(Activity activity, WindRewardAdRequest request) {
        final String id = request.getPlacementId();
        mMain.post(() -> {
            if (TextUtils.isEmpty(id)) {
                mListener.onVideoAdLoadError(new WindAdError(500422, "placement id is empty"), id);
                return;
            }
            mReady.add(id);
            mListener.onVideoAdLoadSuccess(id);
        });
    }

    public boolean isReady(String placementId) {
        return mReady.contains(placementId);
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        final String id = request.getPlacementId();
        final boolean ready = mReady.remove(id);
        mMain.post(() -> {
            if (!ready) {
                mListener.onVideoAdPlayError(new WindAdError(600100, "ad not ready"), id);
                return;
            }
            mListener.onVideoAdPlayStart(id);
            mListener.onVideoAdPlayEnd(id);
            mListener.onVideoAdClosed(new WindRewardInfo(), id);
        });
    }
}
