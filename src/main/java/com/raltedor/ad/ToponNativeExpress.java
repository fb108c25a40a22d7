/*
 * Shows a TopOn native template ad as a floating view and reports its load, show, click and close
 * events to the NativeExpressAdapter base class. init builds the two SDK listeners and the
 * ATNative loader, then starts the first request. show wraps a new ATNativeAdView and a
 * close-button image in a FrameLayout placed at a scaled screen point, and hands that layout to
 * the base class as event 6. hide destroys the view on the UI thread, reports event 7 and the
 * dismissal, and requests the next ad, so one ad is kept loaded between shows.
 */
package com.raltedor.ad;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.raltedor.sdk.merge.MergeError;
import com.raltedor.sdk.merge.adapter.NativeExpressAdapter;
import com.raltedor.sdk.util.DeviceUtils;
import com.raltedor.sdk.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class ToponNativeExpress extends NativeExpressAdapter {

    /**
     * Single shared adapter; the SDK callbacks report through this field rather than through the
     * enclosing object.
     */
    private static ToponNativeExpress  _instance = null;

    private ATNative mATNative;
    private ATNativeAdView mATNativeAdView;

    private ATNativeNetworkListener mATNativeNetworkListener;
    private ATNativeEventListener   mATNativeEventListener ;


    protected ToponNativeExpress(Activity activity, Handler handler) {
        super(activity, handler);
    }

    /**
     * Only the first call creates the adapter, so later calls return that same object and ignore
     * their activity and handler.
     */
    public static  ToponNativeExpress instance(Activity activity, Handler handler){
        if (_instance == null) {
            _instance = new ToponNativeExpress(activity, handler);
        }
        return _instance;
    }

    @Override
    public void init() {
        super.init();

        // Built before the ATNative below because its constructor takes this listener; the event
        // listener is attached to each NativeAd later, in show.
        mATNativeNetworkListener = new ATNativeNetworkListener() {

            @Override
            public void onNativeAdLoaded() {
                LogUtils.d("TopOn  Express onADLoaded");
                _instance.onSmashAdLoaded();
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                LogUtils.d("TopOn  Express onNativeAdLoadFail  code:" + adError.getCode() + "  msg : " + adError.getDesc());
                // A failed load is reported as error 206 carrying the SDK's code and description,
                // and delayLoad then schedules another attempt.
                _instance.onSmashAdLoadFailed(new MergeError(206, "code:" + adError.getCode() + "  msg : " + adError.getDesc()));

                _instance.delayLoad();
            }
        };

        mATNativeEventListener = new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
            }

            @Override
            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                LogUtils.d("TopOn  Express onADClicked");
                _instance.onSmashAdClicked();
            }

            @Override
            public void onAdVideoStart(ATNativeAdView atNativeAdView) {
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {
            }
        };

        mATNative = new ATNative(mActivity, ToponAdId.NATIVE_EXPRESS_ID, mATNativeNetworkListener);

        // Starts the first request as soon as the listeners and loader exist.
        load();
    }

    @Override
    protected void load(){
        super.load();

        // The template size goes to the SDK in pixels converted from the base size in dp, and it
        // is set again before every request, so a changed base size applies to the next ad.
        Map<String, Object> localMap = new HashMap<String, Object>();
        localMap.put("key_width", DeviceUtils.dip2px(mActivity, mBaseExpressWidth));
        localMap.put("key_height", DeviceUtils.dip2px(mActivity, mBaseExpressHeight));

        mATNative.setLocalExtra(localMap);
        mATNative.makeAdRequest();
    }

    @Override
    public void show(int x, int y, boolean isFitWidth, int fixedValue){
        super.show(x, y, isFitWidth, fixedValue);

        // Both checks report the same presentation failure: the adapter has no loaded state, or
        // the loader has no ad to give.
        if(loaded() == false){
            _instance.onSmashAdPresentedFail("原生模板广告未加载");
            return ;
        }

        NativeAd nativeAd = mATNative.getNativeAd();
        if(nativeAd == null){
            _instance.onSmashAdPresentedFail("原生模板广告未加载");
            return ;
        }

        // A new view is made for each show; hide destroys it and clears the field.
        mATNativeAdView = new ATNativeAdView(mActivity);
        nativeAd.setNativeEventListener(mATNativeEventListener);

        FrameLayout.LayoutParams lp;
        lp = new FrameLayout.LayoutParams(DeviceUtils.dip2px(mActivity, mBaseExpressWidth), DeviceUtils.dip2px(mActivity, mBaseExpressHeight));
        lp.gravity = (Gravity.BOTTOM);
        // The scale maps design coordinates to screen pixels, for example a 1080 px wide screen
        // with mFixedValue 720 gives 1.5 when fitting width. With mFixedValue 0 the float division
        // gives Infinity.
        float multiple = 0;
        if(mFitWidth){
            multiple = (float)DeviceUtils.deviceWidth(mActivity) / mFixedValue;
        }else{
            multiple = (float)DeviceUtils.deviceHeight(mActivity) / mFixedValue;
        }

        // Subtracting half the view size centres the ad on the scaled point: with scale 1.5, x =
        // 360 and a width of 600 px, the left margin is 540 - 300 = 240.
        int leftMargin =  (int)(x * multiple - DeviceUtils.dip2px(mActivity, mBaseExpressWidth)/2);
        int bottomMargin =  (int)(y * multiple - DeviceUtils.dip2px(mActivity, mBaseExpressHeight)/2);
        lp.leftMargin = leftMargin;
        lp.bottomMargin = bottomMargin;


        FrameLayout  rootLayout = new FrameLayout(mActivity);
        // The root layout takes its parameters here, before lp is reused for the close button
        // below.
        rootLayout.setLayoutParams(lp);

        ImageView closeImage = new ImageView(mActivity);
        closeImage.setImageBitmap(mExpressButtonBitmop);
        closeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The button is 60% of the ad width in dp, with its height set by the bitmap's aspect
        // ratio: width 300 gives 180, and a 200 by 100 bitmap then gives 180 * 100 / 200 = 90.
        int  closeWidth = (int)(mBaseExpressWidth*0.6);
        int  closeHeight = mExpressButtonBitmop.getHeight() * closeWidth / mExpressButtonBitmop.getWidth();
        lp = new FrameLayout.LayoutParams(DeviceUtils.dip2px(mActivity, closeWidth),DeviceUtils.dip2px(mActivity, closeHeight));
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp.bottomMargin = DeviceUtils.dip2px(mActivity, 20.0F);
        closeImage.setLayoutParams(lp);

        FrameLayout.LayoutParams  nativeViewGroupLp = new FrameLayout.LayoutParams(DeviceUtils.dip2px(mActivity, mBaseExpressWidth), DeviceUtils.dip2px(mActivity, mBaseExpressHeight));
        nativeViewGroupLp.gravity = (Gravity.CENTER);
        rootLayout.addView(mATNativeAdView, nativeViewGroupLp);
        // lp now holds the close button's parameters, not the root layout's.
        rootLayout.addView(closeImage, lp);

        // event 6: express view shown
        handleExpressEvent(6, rootLayout);

        _instance.onSmashAdPresented();
    }

    @Override
    public void hide(){
        super.hide();
        // Runs on the UI thread because it removes a view. The old view is destroyed before the
        // next request starts, so the field never holds a view from an ad that has already been
        // replaced.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mATNativeAdView != null){
                    mATNativeAdView.destory();
                    mATNativeAdView = null;
                }
                // event 7: express view closed
                handleExpressEvent(7);
                onSmashAdDismissed();
                load();
            }
        });
    }

    @Override
    public boolean hasAd(){
        // Uses the base class's loaded state, which the load callbacks update.
        return loaded();
    }
}
