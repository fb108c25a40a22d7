/*
 * Plays TopOn rewarded videos and reports their load, show, click, close and reward events to the
 * RewardAdapter base class. init creates the video ad and one listener, then starts the first
 * load. Each playback failure, close and reward starts a new load so that another video is ready.
 * A load failure is reported as error 203 and retried through delayLoad.
 */
package com.raltedor.ad;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.raltedor.sdk.merge.MergeError;
import com.raltedor.sdk.merge.adapter.RewardAdapter;
import com.raltedor.sdk.util.LogUtils;

public class ToponReward extends RewardAdapter{

    /**
     * One shared adapter; the listener's callbacks report through this field.
     */
    private static ToponReward          _instance = null;
    private ATRewardVideoAd             mRewardVideoAd;

    public ATRewardVideoListener        mATRewardVideoListener;

    /**
     * Only the first call creates the adapter, so later activities passed here are ignored.
     */
    public static ToponReward instance(Activity activity){
        if (_instance == null) {
            _instance = new ToponReward(activity);
        }
        return _instance;
    }

    private ToponReward(Activity activity){
        super(activity);
    }

    @Override
    public void init() {
        mRewardVideoAd = new ATRewardVideoAd(mActivity, ToponAdId.VIDEO_ID);
        mATRewardVideoListener = new ATRewardVideoListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                // 视频库存加载
                LogUtils.d("Topon 激励视频加载成功");
                _instance.onSmashAdLoaded();
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // 视频库存加载失败
                LogUtils.d("Topon 激励视频加载失败  errcode:" + adError.getCode() + "   errmsg:" + adError.getDesc());
                _instance.onSmashAdLoadFailed(new MergeError(203, adError.getDesc()));
                _instance.delayLoad();
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                LogUtils.d("Topon 激励视频展示成功");
                // 视频开始播放
                _instance.onSmashAdPresented();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                //视频结束播放
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                // 视频播放失败
                LogUtils.d("Topon 激励视频展示错误");
                _instance.onSmashAdPresentedFail(adError.getDesc());
                // After a playback failure the ad is loaded again, so the next show has a fresh
                // video.
                _instance.load();
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                // 视频播放关闭
                LogUtils.d("Topon 激励视频播放被跳过");
                _instance.onSmashAdDismissed();
                _instance.load();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                // 视频播放点击
                LogUtils.d("Topon 激励视频被点击");
                _instance.onSmashAdClicked();
            }

            @Override
            public void onReward(ATAdInfo entity) {
                // 视频播放完毕，达成奖励的回调
                LogUtils.d("Topon 激励视频播放完毕点击关闭");
                // The reward is reported before the reload; the close callback also reloads when
                // the player is dismissed.
                _instance.onSmashAdReward();
                _instance.load();
            }
        };

        // The listener is attached before the first load so that no load result is missed.
        mRewardVideoAd.setAdListener(mATRewardVideoListener);

        load();
    }

    @Override
    public void load(){
        super.load();

        mRewardVideoAd.load();
    }

    @Override
    public void show() {
        // Readiness comes from the SDK's own isAdReady, not from a flag kept by this adapter.
        if(hasAd() == false){
            onSmashAdPresentedFail("广告未加载");
            return;
        }
        mRewardVideoAd.show(mActivity);;
    }

    @Override
    public boolean hasAd(){
        return mRewardVideoAd.isAdReady();
    }
}
