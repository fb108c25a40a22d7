/*
 * Loads one SDK native template ad as soon as it is constructed, and later renders it into a
 * FrameLayout the caller supplies. Every SDK callback only writes a log line, so this class cannot
 * tell the caller whether the ad has loaded before show is called.
 */
package com.ixneria.core.utils.adUtil;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.hz.sdk.core.api.AdError;
import com.hz.sdk.core.utils.LogUtils;
import com.hz.sdk.nexpress.api.HZNativeExpress;
import com.hz.sdk.nexpress.api.HZNativeExpressListener;

public class HzztNativeExpressUtil {

    private HZNativeExpress mNativeExpress;
    private Context mContext;

    public HzztNativeExpressUtil(Context context) {
        this.mContext=context;
        // The listener field is initialised before this constructor body runs, even though it is
        // declared further down, so it is non-null when registered here.
        mNativeExpress = new HZNativeExpress(context);
        mNativeExpress.setAdListener(mHZNativeExpressListener);
        mNativeExpress.load();
    }

    public void show(FrameLayout frameLayout) {
        if (mNativeExpress != null) {
            // The stored context must be an Activity, otherwise this cast throws
            // ClassCastException.
            mNativeExpress.show((Activity) mContext,frameLayout);
        }
    }


    /**
     * Each callback only logs under the 原生模板 tag; error callbacks append the result of the SDK's
     * AdError.printStackTrace().
     */
    private HZNativeExpressListener mHZNativeExpressListener = new HZNativeExpressListener() {

        @Override
        public void onNativeExpressAdLoaded() {
            LogUtils.e("[原生模板] , onNativeExpressAdLoaded()");
        }

        @Override
        public void onNativeExpressAdLoadFail(AdError adError) {
            LogUtils.e("[原生模板] , onNativeExpressAdLoadFail(), adError: " + adError.printStackTrace());
        }

        @Override
        public void onNativeExpressAdClicked() {
            LogUtils.e("[原生模板] , onNativeExpressAdClicked()");
        }

        @Override
        public void onNativeExpressAdShow() {
            LogUtils.e("[原生模板] , onNativeExpressAdShow()");
        }

        @Override
        public void onNativeExpressAdClose() {
            LogUtils.e("[原生模板] , onNativeExpressAdClose()");
        }

        @Override
        public void onNativeExpressAdVideoStart() {
            LogUtils.e("[原生模板] , onNativeExpressAdVideoStart()");
        }

        @Override
        public void onNativeExpressAdVideoEnd() {
            LogUtils.e("[原生模板] , onNativeExpressAdVideoEnd()");
        }

        @Override
        public void onNativeExpressAdVideoError(AdError adError) {
            LogUtils.e("[原生模板] , onNativeExpressAdVideoError(), adError: " + adError.printStackTrace());
        }
    };
}
