/*
 * Adapts the Sigmob splash SDK to BaseAd. init lays a full-size frame over the activity content
 * and hands it to WindSplashAD. It then forwards the SDK's present, fail, click and close events
 * to BaseAd's onSmashAd callbacks. On failure and on close, the frame is removed before the
 * callback is forwarded, so listeners see the content without the overlay.
 */
package com.raltedor.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.raltedor.sdk.merge.base.BaseAd;
import com.raltedor.sdk.util.LogUtils;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.splash.WindSplashAD;
import com.sigmob.windad.splash.WindSplashADListener;
import com.sigmob.windad.splash.WindSplashAdRequest;

import java.util.HashMap;

/**
 * Splash adapter on the Sigmob splash ad. init() loads and shows the splash at once in a frame laid
 * over the activity's content, and removes the frame when the splash ends. Only the Activity from
 * the first instance() call is kept.
 */
public class SigmobSplash extends BaseAd {
    private static SigmobSplash _instance;

    public static SigmobSplash instance(Activity activity) {
        if (_instance == null) {
            _instance = new SigmobSplash(activity);
        }
        return _instance;
    }

    private FrameLayout mContainer;

    private SigmobSplash(Activity activity) {
        super(activity);
    }

    @Override
    public void init() {
        super.init();
        // init creates a new frame on every call, so a second init adds a second frame and
        // mContainer then refers only to the latest one.
        mContainer = new FrameLayout(mActivity);
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        content.addView(mContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The placement id is read from SigmobAdId.SPLASH_ID, so that field must be filled before
        // init. The user id is empty and the options map is empty.
        WindSplashAdRequest request = new WindSplashAdRequest(SigmobAdId.SPLASH_ID, "", new HashMap<>());
        new WindSplashAD(mActivity, mContainer, request, new WindSplashADListener() {
            @Override
            public void onSplashAdSuccessPresentScreen() {
                LogUtils.d("SigMob 开屏广告展示成功");
                onSmashAdPresented();
            }

            @Override
            public void onSplashAdFailToPresent(WindAdError error, String placementId) {
                LogUtils.d("SigMob 开屏广告展示失败 error:" + error.getMessage());
                removeContainer();
                onSmashAdPresentedFail(error.getMessage());
            }

            @Override
            public void onSplashAdClicked() {
                LogUtils.d("SigMob 开屏广告被点击");
                onSmashAdClicked();
            }

            @Override
            public void onSplashClosed() {
                LogUtils.d("SigMob 开屏广告关闭");
                removeContainer();
                onSmashAdDismissed();
            }
        }).loadAdAndShow();
    }

    /**
     * Checks for a parent first, so removing a frame that is already detached does nothing.
     */
    private void removeContainer() {
        ViewGroup parent = (ViewGroup) mContainer.getParent();
        if (parent != null) {
            parent.removeView(mContainer);
        }
    }
}
