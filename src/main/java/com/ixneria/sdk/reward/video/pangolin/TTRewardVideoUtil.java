/*
 * Preloads one rewarded video ad through the ad SDK and shows it on request. preloadTTAd stores
 * the loaded ad and attaches the given interaction listener. showTTRewardVideo plays the stored ad
 * and then drops it, so preloadTTAd must run again before the next show.
 */
package com.ixneria.sdk.reward.video.pangolin;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ixneria.core.utils.L;

/**
 * 穿山甲激励视频：预加载一条，展示后需再次预加载
 */
public class TTRewardVideoUtil {
    private static final String TAG = "TTRewardVideoUtil===";
    private Activity mActivity;
    private TTRewardVideoAd.RewardAdInteractionListener mListener;
    private String mCodeId;
    private TTRewardVideoAd mTTRewardVideoAd;

    public TTRewardVideoUtil(Activity activity, TTRewardVideoAd.RewardAdInteractionListener listener, String codeId) {
        mActivity = activity;
        mListener = listener;
        mCodeId = codeId;
    }

    public void preloadTTAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
        TTAdSdk.getAdManager().createAdNative(mActivity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load is only logged; any previously stored ad stays in place.
                L.e(TAG, "onError: " + code + " " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mTTRewardVideoAd = ad;
                // Callbacks during playback go to the listener given to the constructor.
                mTTRewardVideoAd.setRewardAdInteractionListener(mListener);
            }
        });
    }

    /**
     * 没有加载好的广告时不展示
     */
    public void showTTRewardVideo() {
        if (mTTRewardVideoAd == null) {
            L.e(TAG, "showTTRewardVideo: 广告未加载");
            return;
        }
        mTTRewardVideoAd.showRewardVideoAd(mActivity);
        // Clearing the reference means the same ad is never shown twice; a show before the next
        // successful load only logs.
        mTTRewardVideoAd = null;
    }
}
