/*
 * Wraps one SDK banner view for an Activity. The constructor builds the view at full screen width
 * and starts loading it, and showBanner puts it into the given container. refreshAd swaps in a
 * newly built view that is already loading. The listener only writes log lines, so callers get no
 * notice of loads, failures or clicks.
 */
package com.ixneria.core.utils.adUtil;

import android.app.Activity;
import android.graphics.Point;
import android.widget.FrameLayout;

import com.hz.sdk.banner.api.HZBannerListener;
import com.hz.sdk.banner.api.HZBannerView;
import com.hz.sdk.core.api.AdError;
import com.hz.sdk.core.utils.LogUtils;

/**
 * Description: 横幅
 */

public class HzztBannerUtil {

    private Activity mActivity;

    private HZBannerView mBannerView;

    /**
     * Passed unchanged to setBannerSizeType; the SDK defines its valid values.
     */
    private int mBannerSize;//横幅尺寸类型
    private FrameLayout mAdContainer;

    public HzztBannerUtil(Activity activity,int bannerSize,FrameLayout adContainer) {
        this.mActivity=activity;
        this.mBannerSize=bannerSize;
        this.mAdContainer=adContainer;
        // getBannerView assigns mBannerView itself as well as returning it.
        mBannerView = getBannerView();
        mBannerView.loadAd();
    }

    private HZBannerView getBannerView() {
        // Each call makes a new view and overwrites the field without detaching the previous one,
        // which is why refreshAd clears the container afterwards.
        mBannerView = new HZBannerView(mActivity);
        mBannerView.setBannerSizeType(mBannerSize);//横幅尺寸类型
        mBannerView.setLayoutParams(getUnifiedBannerLayoutParams());
        mBannerView.setBannerAdListener(new HZBannerListener() {

            @Override
            public void onBannerLoaded(){
                LogUtils.e("[横幅] onBannerLoaded()");
            }

            @Override
            public void onBannerFailed(AdError adError) {
                LogUtils.e( "[横幅] onBannerFailed(), adError: " + adError.printStackTrace());
            }

            @Override
            public void onBannerClicked() {
                LogUtils.e("[横幅] onBannerClicked()");
            }

            @Override
            public void onBannerShow() {
                LogUtils.e("[横幅] onBannerShow()");
            }

            @Override
            public void onBannerClose() {
                LogUtils.e("[横幅] onBannerClose()");
            }

            @Override
            public void onBannerAutoRefreshed() {
                LogUtils.e("[横幅] onBannerAutoRefreshed()");
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                LogUtils.e("[横幅] onBannerAutoRefreshFail(), adError: " + adError.printStackTrace());
            }
        });
        return mBannerView;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        // Width is the default display size in pixels, e.g. 1080 on a 1080x2340 screen, so the
        // banner spans the full width and its height follows the ad content.
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public void showBanner(){
        // Without a container nothing is attached, although the view still loads. Existing
        // children are removed first, so repeated calls never stack banners.
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
            mAdContainer.addView(mBannerView);
        }
    }

    /**
     * Requires a non-null container. Replaces mBannerView with a newly loaded view, in the container too.
     */
    public void refreshAd() {
        mBannerView=getBannerView();
        mBannerView.loadAd();
        mAdContainer.removeAllViews();
        mAdContainer.addView(mBannerView);
    }
}
