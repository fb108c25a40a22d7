/*
 * Plugs the ATSDK (com.anythink) ad SDK into the merge framework as a single shared Provider.
 * initAdId reads this provider's ids from ad.json into ToponAdId. onApplication initialises ATSDK
 * with those ids plus the channel from manifest meta-data. onCreate creates the reward,
 * full-screen and native express adapters, which start loading. getAdapter serves only those three
 * types; initSplashAd just records that it was called and builds no splash adapter.
 */
package com.raltedor.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.raltedor.sdk.merge.Provider;
import com.raltedor.sdk.merge.base.BaseAd;
import com.raltedor.sdk.merge.enumm.AdType;
import com.raltedor.sdk.util.AppUtils;
import com.raltedor.sdk.util.AssetsUtils;
import com.raltedor.sdk.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ToponAd extends Provider {
    private static ToponAd _instance;
    /**
     * Only set by initSplashAd; nothing shown reads it, and no splash adapter is created.
     */
    private boolean splashInitialized = false;

    private ToponAd() {

    }

    public static ToponAd instance() {
        if (_instance == null) {
            _instance = new ToponAd();
        }
        return _instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity, Handler handler, ViewGroup root) {
        super.onCreate(savedInstanceState, activity, handler, root);
        //初始化
        ToponReward.instance(mActivity).init();
        ToponFullVideo.instance(mActivity).init();
        // The native express adapter also receives the provider's Handler. Like the other two
        // adapters, it is initialised here, so initAdId must run before onCreate.
        ToponNativeExpress.instance(mActivity, mHandler).init();
    }

    @Override
    public void initSplashAd(Activity activity) {
        if (splashInitialized) return;
        splashInitialized = true;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public BaseAd getAdapter(AdType adType) {
        // SPLASH and any other type not listed return null.
        switch (adType) {
            case REWARD_VIDEO:
                return ToponReward.instance(mActivity);
            case FULL_SCREEN_VIDEO:
                return ToponFullVideo.instance(mActivity);
            case NATIVE_EXPRESS:
                return ToponNativeExpress.instance(mActivity, mHandler);
        }
        return null;
    }

    @Override
    public void onApplication(Application application) {
        super.onApplication(application);
        LogUtils.d("Topon 广告初始化");
        // Uses APP_ID and APP_KEY as they stand now, so initAdId must come first.
        ATSDK.init(application, ToponAdId.APP_ID, ToponAdId.APP_KEY);
        // The channel is the APP_CHANNEL meta-data value of the application.
        ATSDK.setChannel(AppUtils.getMetaDataValue(application, "APP_CHANNEL"));
        // From Android P, several processes cannot share one WebView data directory. Any process
        // whose name differs from the package name therefore gets its own suffix, and this must
        // happen before that process creates a WebView. For example, package "com.app" running in
        // process "com.app:push" gets the suffix "com.app:push".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = application.getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // SDK network logging follows AppUtils.isInDebug for this application.
        ATSDK.setNetworkLogDebug(AppUtils.isInDebug(application));
    }

    @Override
    public void initAdId(Context context) {
        String config = AssetsUtils.getJson(context.getApplicationContext(), "ad.json");
        try {
            JSONObject json = new JSONObject(config);
            // Each getString throws JSONException on a missing key. Fields set before it keep
            // their new values and later ones keep their old values, since the catch only prints
            // the trace.
            JSONObject jsonObject = json.getJSONObject(mUnitKey);
            ToponAdId.APP_ID = jsonObject.getString("app_id");
            ToponAdId.APP_KEY = jsonObject.getString("app_key");
            ToponAdId.BANNER_ID = jsonObject.getString("banner_id");
            ToponAdId.VIDEO_ID = jsonObject.getString("video_id");
            ToponAdId.INTERSTITIAL_ID = jsonObject.getString("interstitial_id");
            ToponAdId.NATIVE_ID = jsonObject.getString("native_id");
            ToponAdId.SPLASH_ID = jsonObject.getString("splash_id");
            ToponAdId.FULL_VIDEO_ID = jsonObject.getString("full_video_id");
            ToponAdId.NATIVE_EXPRESS_ID = jsonObject.getString("native_express_id");
            LogUtils.d("TOPON_APP_ID : " + ToponAdId.APP_ID);
            LogUtils.d("TOPON_BANNER_ID : " + ToponAdId.BANNER_ID);
            LogUtils.d("TOPON_NATIVE_ID : " + ToponAdId.NATIVE_ID);
            LogUtils.d("TOPON_SPLASH_ID : " + ToponAdId.SPLASH_ID);
            LogUtils.d("TOPON_VIDEO_ID : " + ToponAdId.VIDEO_ID);
            LogUtils.d("TOPON_FULL_VIDEO_ID : " + ToponAdId.FULL_VIDEO_ID);
            LogUtils.d("TOPON_INTERSTITIAL_ID : " + ToponAdId.INTERSTITIAL_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
