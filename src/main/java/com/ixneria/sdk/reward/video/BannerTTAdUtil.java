package com.ixneria.sdk.reward.video;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.utils.L;

import java.util.List;

/**
 * Loads and shows a Pangle express banner ad in a container.
 */
public class BannerTTAdUtil {


    /**
     * Set on the first download progress callback and never cleared here.
     */
    private boolean mHasShowDownloadActive = false;

    private Activity mActivity;
    private FrameLayout mFlAdContainer;
    private TTAdNative mTTAdNative;

    private TTNativeExpressAd mTTAd;

    private Button mCreativeButton;

    private long startTime;

    public BannerTTAdUtil(Activity activity, FrameLayout flAdContainer) {
        this.mActivity = activity;
        this.mFlAdContainer = flAdContainer;
        // The ad loader is bound to this activity.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
    }

    /**
     * Load the express banner ad.
     *
     * @param heightDp expected height of the express view in dp
     * @param widthPx  width of the express view in px, 0 for the screen width
     */
    public void loadExpressAd(float heightDp, float widthPx, String codeId) {
        // Clears the previous banner first, so the container stays empty while loading and after
        // an error.
        mFlAdContainer.removeAllViews();

        float expressViewWidth;
        // The width in dp comes from widthPx; 0 falls back to the full screen width.
        if (widthPx == 0) {
            int screenWidth = DensityUtil.getScreenWidth();
            expressViewWidth = DensityUtil.px2dip(mActivity, screenWidth);
        } else {
            expressViewWidth = DensityUtil.px2dip(mActivity, widthPx);
        }

        AdSlot adSlot = new AdSlot.Builder()
                //ad placement ID
                .setCodeId(codeId)
                //support deep links
                .setSupportDeepLink(true)
                //number of ads requested
                .setAdCount(2)
                //expected express view size in dp
                .setExpressViewAcceptedSize(expressViewWidth, heightDp)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                L.e("ExpressView", "onError: " + message);
                mFlAdContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result leaves the container empty and logs nothing.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Two ads are requested but only the first is rendered and kept.
                mTTAd = ads.get(0);
                // The banner carousel rotates every 3000 ms.
                mTTAd.setSlideIntervalTime(3 * 1000);
                bindAdListener(mTTAd);
                // Taken just before render, so the logged times cover rendering only.
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    /**
     * Binds the render and download listeners to the ad.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                L.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                L.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //rendered width and height
                L.e("ExpressView", "render suc:" + "width=" + width + ",height=" + height);
                //Displaying in the frame layout
                mFlAdContainer.removeAllViews();
                // Removing first keeps at most one banner view in the container.
                mFlAdContainer.addView(view);
            }

        });
        //only download-type ads (interaction type 4) need a download listener
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * Destroys only the most recently loaded ad; call from the host activity's onDestroy.
     */
    public void onDestroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
