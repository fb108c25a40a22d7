// Stand-in for the Kuaishou ad loader (com.kwad.sdk, not served by any registry): a reward video request
// answers one fresh ad (an error for a posId that is not positive). Callbacks come on the main thread.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> ads);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (scene.mPosId <= 0) {
                listener.onError(40003, "invalid posId " + scene.mPosId);
                return;
            }
            listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
        });
    }
}
