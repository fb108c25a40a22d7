/*
 * Serves a full-screen video placement through ATSDK's interstitial API as a single shared
 * FullVideoAdapter. init creates the interstitial for ToponAdId.FULL_VIDEO_ID, attaches a listener
 * that maps SDK events to onSmash* calls, and starts the first load. The listener tracks whether
 * the video reached its end and reloads after every close.
 */
package com.raltedor.ad;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.raltedor.sdk.merge.MergeError;
import com.raltedor.sdk.merge.adapter.FullVideoAdapter;
import com.raltedor.sdk.util.LogUtils;

public class ToponFullVideo extends FullVideoAdapter {
    private static ToponFullVideo _instance;

    /**
     * Only the Activity from the first call is kept and used for every later load and show.
     */
    public static ToponFullVideo instance(Activity activity) {
        if (_instance == null) {
            _instance = new ToponFullVideo(activity);
        }
        return _instance;
    }

    private ATInterstitial mInterstitialAd;
    private ATInterstitialListener mATInterstitialListener;
    /**
     * Reset when the ad is shown and set when its video ends, so close can choose between reward
     * and dismissal.
     */
    private boolean mFullVideoComplete = false;
    private ToponFullVideo(Activity activity) {
        super(activity);
    }

    @Override
    public void init() {
        super.init();
        // The placement id is read once, here, so ToponAdId must be filled before init.
        mInterstitialAd = new ATInterstitial(mActivity, ToponAdId.FULL_VIDEO_ID);
        // The callbacks use _instance, which already holds this adapter because instance() assigns
        // it before init can be called.
        mATInterstitialListener = new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                LogUtils.d("Topon  全屏视频加载成功");
                ToponFullVideo._instance.onSmashAdLoaded();
            }

            @Override
            public void onInterstitialAdLoadFail(AdError error) {
                LogUtils.d("Topon  全屏视频广告加载失败 errcode:" + error.getCode() + "   errmsg:" + error.getDesc());
                ToponFullVideo._instance.onSmashAdLoadFailed(new MergeError(204, "code:" + error.getCode()+"   msg:"+error.getDesc()));
                // The SDK's code and description go into the error message, then delayLoad is
                // called rather than load.
                ToponFullVideo._instance.delayLoad();
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                LogUtils.d("Topon  全屏视频被点击...");
                ToponFullVideo._instance.onSmashAdClicked();
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                LogUtils.d("Topon  全屏视频广告展示成功...");
                mFullVideoComplete = false;
                ToponFullVideo._instance.onSmashAdPresented();
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                LogUtils.d("Topon  全屏视频广告被关闭...");
                // Example: show sets the flag false and video end sets it true, so close reports a
                // reward; closing earlier reports a dismissal.
                if (mFullVideoComplete) {
                    ToponFullVideo._instance.onSmashAdReward();
                } else {
                    ToponFullVideo._instance.onSmashAdDismissed();
                }
                // Every close starts a fresh load, so a later show can find a ready ad.
                ToponFullVideo._instance.load();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                LogUtils.d("Topon  全屏视频广告播放完毕...");
                // Only this callback sets the flag; onInterstitialAdVideoStart leaves it alone,
                // and the reset happens in onInterstitialAdShow.
                mFullVideoComplete = true;
            }

            @Override
            public void onInterstitialAdVideoError(AdError error) {

            }
        };
        mInterstitialAd.setAdListener(mATInterstitialListener);
        load();
    }

    @Override
    public void load() {
        super.load();
        mInterstitialAd.load();
    }

    @Override
    public void show() {
        super.show();
        // When no ad is ready, a presented-fail is reported and no load is started.
        if (!hasAd()) {
            onSmashAdPresentedFail("广告未加载");
            return;
        }

        // The ad is shown on the Activity kept from the first instance() call.
        mInterstitialAd.show(mActivity);
    }

    @Override
    public boolean hasAd(){
        return mInterstitialAd.isAdReady();
    }
}
