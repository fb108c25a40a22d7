/*
 * Adapts a Sigmob rewarded-video placement to RewardAdapter as a single shared adapter. init
 * attaches one listener to the SDK's shared rewarded-video object, builds the request from
 * SigmobAdId.VIDEO_ID and starts loading; later loads and shows reuse that request. The reward is
 * granted when playback ends. Closes, play errors and load failures report their outcome and then
 * ask for another ad.
 */
package com.raltedor.ad;

import android.app.Activity;

import com.raltedor.sdk.merge.MergeError;
import com.raltedor.sdk.merge.adapter.RewardAdapter;
import com.raltedor.sdk.util.LogUtils;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.HashMap;

public class SigmobReward extends RewardAdapter {
    private static SigmobReward _instance;

    /**
     * Only the Activity from the first call is stored; later arguments have no effect.
     */
    public static SigmobReward instance(Activity activity) {
        if (_instance == null) {
            _instance = new SigmobReward(activity);
        }
        return _instance;
    }

    private WindRewardedVideoAd mWindRewardedVideoAd;
    private WindRewardedVideoAdListener mWindRewardedVideoAdListener;
     private WindRewardAdRequest mWindRewardAdRequest;
    /**
     * Reset at play start and set when playback ends; the close callback reads it to decide
     * whether a dismissal still needs reporting.
     */
    private boolean mRewarded = false;

    private SigmobReward(Activity activity) {
        super(activity);
    }

    @Override
    public void init() {

        mWindRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        // The callbacks reach the adapter through _instance, which instance() has already set by
        // the time init is called.
        mWindRewardedVideoAdListener = new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                LogUtils.d("SigMob 激励视频加载成功");
                SigmobReward._instance.onSmashAdLoaded();
            }

            @Override
            public void onVideoAdPreLoadSuccess(String placementId) {

            }

            @Override
            public void onVideoAdPreLoadFail(String placementId) {

            }

            @Override
            public void onVideoAdPlayStart(String placementId) {
                LogUtils.d("SigMob 激励视频展示成功");
                mRewarded = false;
                SigmobReward._instance.onSmashAdPresented();
            }

            @Override
            public void onVideoAdPlayEnd(String placementId) {
                LogUtils.d("SigMob 激励视频播放完毕" );
                // The reward is granted here, at the end of playback rather than at close, and the
                // flag stops the later close from also reporting a dismissal. A load is requested
                // here and again at close.
                mRewarded = true;
                SigmobReward._instance.onSmashAdReward();
                SigmobReward._instance.load();
            }

            @Override
            public void onVideoAdClicked(String placementId) {
                LogUtils.d("SigMob 激励视频被点击");
                SigmobReward._instance.onSmashAdClicked();
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                LogUtils.d("SigMob 激励视频播放被跳过");
                // Example: closing before the end leaves mRewarded false, so a dismissal is
                // reported; after a full view, only the reload happens.
                if (!mRewarded) {
                    SigmobReward._instance.onSmashAdDismissed();
                }
                SigmobReward._instance.load();
            }

            @Override
            public void onVideoAdLoadError(WindAdError error, String placementId) {
                LogUtils.d("SigMob 激励视频加载失败  errcode:" + error.getMessage());
                SigmobReward._instance.onSmashAdLoadFailed(new MergeError(203, error.getMessage()));
                // The failure goes to the base adapter first, then delayLoad is called instead of
                // load.
                SigmobReward._instance.delayLoad();
            }

            @Override
            public void onVideoAdPlayError(WindAdError error, String placementId) {
                LogUtils.d("SigMob 激励视频展示错误");
                // A playback error counts as a failed presentation and immediately requests a new
                // ad.
                SigmobReward._instance.onSmashAdPresentedFail(error.getMessage());
                SigmobReward._instance.load();
            }
        };

        mWindRewardedVideoAd.setWindRewardedVideoAdListener(mWindRewardedVideoAdListener);
        // The placement id is taken from SigmobAdId.VIDEO_ID once, here, so initAdId must have
        // filled it before init.
        mWindRewardAdRequest=new WindRewardAdRequest(SigmobAdId.VIDEO_ID, "", new HashMap<>());
        load();
    }

    @Override
    public void load() {
        super.load();
        mWindRewardedVideoAd.loadAd(mActivity, mWindRewardAdRequest);
    }

    @Override
    public void show() {
        // An ad that is not ready yields a presented-fail without reaching the SDK and without
        // starting a load.
        if (!hasAd()) {
            onSmashAdPresentedFail("广告未加载");
            return;
        }
        try {
            mWindRewardedVideoAd.show(mActivity, mWindRewardAdRequest);
        }catch (IllegalArgumentException e){
            onSmashAdPresentedFail(e.getMessage());
        }
    }

    @Override
    public boolean hasAd(){
        // Depends on the request built in init, so it is only usable after init.
        return mWindRewardedVideoAd.isReady(mWindRewardAdRequest.getPlacementId());
    }
}
