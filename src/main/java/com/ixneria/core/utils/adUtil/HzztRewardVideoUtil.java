/*
 * Keeps one process-wide reward video ad and exposes load, ready check, show and listener
 * registration. getInstance builds the single instance on its first call, and the constructor
 * already starts a load. On every call, getInstance requests another load while no ad is ready.
 * showAd plays a ready ad, or else requests a load and shows a toast. Reward and close events
 * reach the caller only after setRewardVideoAdListener registers a listener.
 */
package com.ixneria.core.utils.adUtil;

import android.app.Activity;
import android.content.Context;

import com.hz.sdk.core.api.AdError;
import com.hz.sdk.rewardvideo.api.HZRewardVideoAd;
import com.hz.sdk.rewardvideo.api.HZRewardVideoListener;
import com.ixneria.core.listener.HzztVideoRewardListener;
import com.ixneria.core.utils.ToastUtil;

/**
 * description: 激励视频广告管理类
 */
public class HzztRewardVideoUtil {

    private final HZRewardVideoAd rewardVideoAd;

    private static HzztRewardVideoUtil mHzztRewardVideoUtil;

    public static HzztRewardVideoUtil getInstance(Context activity) {
        if (mHzztRewardVideoUtil == null) {
            // The context is used only here; later getInstance calls ignore their argument and
            // keep the first one.
            mHzztRewardVideoUtil = new HzztRewardVideoUtil(activity);
        }
        // 没有加载成功,则执行加载
        if (!mHzztRewardVideoUtil.isAdReady())
            mHzztRewardVideoUtil.loadAd();
        return mHzztRewardVideoUtil;
    }

    /**
     * The constructor is public, so callers can also create separate instances outside the shared
     * one.
     */
    public HzztRewardVideoUtil(Context activity) {
        rewardVideoAd = new HZRewardVideoAd(activity);
        loadAd();
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        rewardVideoAd.load();
    }


    /**
     * 判断是否加载成功了
     */
    public boolean isAdReady() {
        if (rewardVideoAd != null) {
            return rewardVideoAd.isAdReady();
        }
        return false;
    }

    /**
     * 显示广告
     */
    public HzztRewardVideoUtil showAd(Activity activity) {
        if (rewardVideoAd != null) {
            if (rewardVideoAd.isAdReady()) {
                rewardVideoAd.show(activity);
            } else {
                rewardVideoAd.load();
                // The toast goes through ToastUtil's shared instance, so it replaces any toast
                // already on screen.
                ToastUtil.showToast(activity, "暂无可用激励视频广告，请等待缓存加载或者重新刷新");
            }
        }
        return this;
    }

    /**
     * 激励视频的事件监听
     */
    public void setRewardVideoAdListener(final HzztVideoRewardListener hzztVideoRewardListener) {
        // Only close and reward are forwarded. The listener must be non-null, or those forwarded
        // callbacks throw NullPointerException.
        rewardVideoAd.setAdListener(new HZRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdFailed(final AdError error) {

            }

            @Override
            public void onRewardedVideoAdPlayStart() {

            }

            @Override
            public void onRewardedVideoAdPlayClicked() {

            }

            @Override
            public void onRewardedVideoAdPlayEnd() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                hzztVideoRewardListener.onClose();
            }

            @Override
            public void onReward() {

                hzztVideoRewardListener.onReward();
            }

            @Override
            public void onRewardedVideoAdPlayFailed(final AdError error) {

            }

        });
    }


}
