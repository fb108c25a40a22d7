/*
 * Drives a Sigmob full-screen video placement through the FullVideoAdapter callbacks as a single
 * shared adapter. init attaches one listener to the SDK's shared ad object, builds one request
 * from SigmobAdId.FULL_VIDEO_ID and starts the first load. load, show and hasAd all reuse that
 * request. The listener turns SDK events into onSmash* calls, tracks whether playback reached its
 * end, and reloads after every close so an ad is ready for the next show.
 */
package com.raltedor.ad;

import android.app.Activity;

import com.raltedor.sdk.merge.MergeError;
import com.raltedor.sdk.merge.adapter.FullVideoAdapter;
import com.raltedor.sdk.util.LogUtils;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;

import java.util.HashMap;

public class SigmobFullVideo extends FullVideoAdapter {
    private static SigmobFullVideo _instance;

    /**
     * The Activity given on the first call is kept; later arguments are ignored.
     */
    public static SigmobFullVideo instance(Activity activity) {
        if (_instance == null) {
            _instance = new SigmobFullVideo(activity);
        }
        return _instance;
    }

    private WindFullScreenVideoAd mWindFullScreenVideoAd;
    private WindFullScreenVideoAdListener mWindFullScreenVideoAdListener;
    private WindFullScreenAdRequest mWindFullScreenAdRequest;
    /**
     * Set false when playback starts and true when it ends, so at close it tells a finished view
     * from an early exit.
     */
    private boolean mFullVideoComplete = false;
    private SigmobFullVideo(Activity activity) {
        super(activity);
    }

    @Override
    public void init() {
        super.init();
        mWindFullScreenVideoAd = WindFullScreenVideoAd.sharedInstance();
        // The callbacks go through _instance, which is this same adapter: the private constructor
        // is only reached from instance(), and init runs after that assignment.
        mWindFullScreenVideoAdListener = new WindFullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoAdLoadSuccess(String placementId) {
                LogUtils.d("SigMob  全屏视频加载成功");
                SigmobFullVideo._instance.onSmashAdLoaded();
            }

            @Override
            public void onFullScreenVideoAdLoadError(WindAdError error,String placementId) {
                LogUtils.d("SigMob  全屏视频广告加载失败 error:" + error.getMessage());
                SigmobFullVideo._instance.onSmashAdLoadFailed(new MergeError(204, error.getMessage()));
                // The failure is reported first, then delayLoad is used rather than load, unlike
                // the close path, which calls load directly.
                SigmobFullVideo._instance.delayLoad();
            }

            @Override
            public void onFullScreenVideoAdPreLoadSuccess(String placementId) {

            }

            @Override
            public void onFullScreenVideoAdPreLoadFail(String placementId) {

            }

            @Override
            public void onFullScreenVideoAdPlayStart(String placementId) {
                LogUtils.d("SigMob  全屏视频广告展示成功...");
                mFullVideoComplete = false;
                SigmobFullVideo._instance.onSmashAdPresented();
            }

            @Override
            public void onFullScreenVideoAdPlayEnd(String placementId) {
                LogUtils.d("SigMob  全屏视频广告播放完毕...");
                mFullVideoComplete = true;
            }

            @Override
            public void onFullScreenVideoAdClicked(String placementId) {
                LogUtils.d("SigMob  全屏视频被点击...");
                SigmobFullVideo._instance.onSmashAdClicked();
            }

            @Override
            public void onFullScreenVideoAdClosed(String placementId) {
                LogUtils.d("SigMob  全屏视频广告被关闭...");
                // Example: play start sets the flag false and play end sets it true, so close
                // reports a reward. Closing before the end leaves it false, so close reports a
                // dismissal.
                if (mFullVideoComplete) {
                    SigmobFullVideo._instance.onSmashAdReward();
                } else {
                    SigmobFullVideo._instance.onSmashAdDismissed();
                }
                // Reloads after every close, rewarded or not, so the next show can find a ready
                // ad.
                SigmobFullVideo._instance.load();
            }

            @Override
            public void onFullScreenVideoAdPlayError(WindAdError error, String placementId) {
                // Only logs the code and message; no onSmash call or reload happens here.
                LogUtils.d("SigMob  全屏视频广告播放错误:" + "  code=" + error.getErrorCode() + "  msg= " + error.getMessage());
            }

        };
        mWindFullScreenVideoAd.setWindFullScreenVideoAdListener(mWindFullScreenVideoAdListener);
        // One request object is reused for every load, show and readiness check, so its placement
        // id is fixed when init runs.
        mWindFullScreenAdRequest = new WindFullScreenAdRequest(SigmobAdId.FULL_VIDEO_ID, "",new HashMap<>());
        load();
    }

    @Override
    public void load() {
        super.load();
        mWindFullScreenVideoAd.loadAd(mActivity, mWindFullScreenAdRequest);
    }

    @Override
    public void show() {
        super.show();
        // Checked first, so an unloaded ad becomes a presented-fail report instead of an SDK call;
        // this path starts no load.
        if (!hasAd()) {
            onSmashAdPresentedFail("广告未加载");
            return;
        }
        try {
            mWindFullScreenVideoAd.show(mActivity, mWindFullScreenAdRequest);
        }catch (IllegalArgumentException e){
            onSmashAdPresentedFail(e.getMessage());
        }
    }

    @Override
    public boolean hasAd(){
        // Only usable after init, since the shared ad object and the request are created there.
        return mWindFullScreenVideoAd.isReady(mWindFullScreenAdRequest.getPlacementId());
    }
}
