// Stand-in for the Sigmob full screen video ad (com.sigmob.windad, not served by any registry): loading a
// placement makes it ready (fails for an empty id); show uses it up and reports play start, play end, close.
// Callbacks come on the main thread.
package com.sigmob.windad.fullscreenvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

public class WindFullScreenVideoAd {
    private static final WindFullScreenVideoAd sInstance = new WindFullScreenVideoAd();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final Set<String> mReady = new HashSet<>();
    private WindFullScreenVideoAdListener mListener;

    public static WindFullScreenVideoAd sharedInstance() {
        return sInstance;
    }

    public void setWindFullScreenVideoAdListener(WindFullScreenVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(Activity activity, WindFullScreenAdRequest request) {
        final String id = request.getPlacementId();
        mMain.post(() -> {
            if (TextUtils.isEmpty(id)) {
                mListener.onFullScreenVideoAdLoadError(new WindAdError(500422, "placement id is empty"), id);
                return;
            }
            mReady.add(id);
            mListener.onFullScreenVideoAdLoadSuccess(id);
        });
    }

    public boolean isReady(String placementId) {
        return mReady.contains(placementId);
    }

    public void show(Activity activity, WindFullScreenAdRequest request) {
        final String id = request.getPlacementId();
        final boolean ready = mReady.remove(id);
        mMain.post(() -> {
            if (!ready) {
                mListener.onFullScreenVideoAdPlayError(new WindAdError(600100, "ad not ready"), id);
                return;
            }
            mListener.onFullScreenVideoAdPlayStart(id);
            mListener.onFullScreenVideoAdPlayEnd(id);
            mListener.onFullScreenVideoAdClosed(id);
        });
    }
}
