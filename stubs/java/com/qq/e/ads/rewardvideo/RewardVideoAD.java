// Stand-in for the GDT reward video ad (com.qq.e, not served by any registry): loadAD loads a fresh ad for a
// non-empty position id (load, cached); showAD shows a loaded ad once (show, expose, video complete, reward, close).
// Callbacks come on the main thread.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final String mPosId;
    private final RewardVideoADListener mListener;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private boolean mLoaded;
    private boolean mShown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        mMain.post(() -> {
            if (TextUtils.isEmpty(mPosId)) {
                mListener.onError(new AdError(4001, "position id is empty"));
                return;
            }
            mLoaded = true;
            mShown = false;
            mListener.onADLoad();
            mListener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return mShown;
    }

    public void showAD() {
        if (!mLoaded || mShown) {
            mMain.post(() -> mListener.onError(new AdError(4014, "no ad loaded")));
            return;
        }
        mShown = true;
        mMain.post(() -> {
            mListener.onADShow();
            mListener.onADExpose();
            mListener.onVideoComplete();
            mListener.onReward();
            mListener.onADClose();
        });
    }
}
