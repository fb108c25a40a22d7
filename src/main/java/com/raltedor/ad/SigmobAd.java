/*
 * Plugs the Sigmob WindAds SDK into the merge framework as a single shared Provider. initAdId
 * fills the static SigmobAdId fields from the ad.json asset. onApplication starts the SDK with the
 * app id and key. onCreate builds and initialises the reward and full-screen adapters, which start
 * loading at once, so the ids must be read before either of these runs. getAdapter returns those
 * same shared adapters, plus the splash adapter that initSplashAd creates, and the other lifecycle
 * hooks do nothing.
 */
package com.raltedor.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.raltedor.sdk.merge.Provider;
import com.raltedor.sdk.merge.base.BaseAd;
import com.raltedor.sdk.merge.enumm.AdType;
import com.raltedor.sdk.util.AssetsUtils;
import com.raltedor.sdk.util.LogUtils;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import org.json.JSONException;
import org.json.JSONObject;

public class SigmobAd extends Provider {
    /**
     * Created on the first call to instance(); the constructor is private, so every caller gets
     * this one object.
     */
    private static SigmobAd _instance;
    /**
     * Makes initSplashAd run the splash adapter's init at most once for this shared provider, even
     * if it is asked several times.
     */
    private boolean splashInitialized = false;

    private SigmobAd() {

    }

    public static SigmobAd instance() {
        if (_instance == null) {
            _instance = new SigmobAd();
        }
        return _instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity, Handler handler, ViewGroup root) {
        super.onCreate(savedInstanceState, activity, handler, root);
        // Both init calls build their requests from SigmobAdId and start a load, so initAdId must
        // already have run. The Activity passed on the first instance() call is the one each
        // adapter keeps.
        SigmobReward.instance(mActivity).init();
        SigmobFullVideo.instance(mActivity).init();
    }

    @Override
    public void initSplashAd(Activity activity) {
        if (splashInitialized) return;
        splashInitialized = true;
        SigmobSplash.instance(activity).init();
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
        // Returns the shared adapter for the three supported types; any other type, such as
        // NATIVE_EXPRESS, falls through to null, so callers must check the result.
        switch (adType) {
            case SPLASH:
                return SigmobSplash.instance(mActivity);
            case REWARD_VIDEO:
                return SigmobReward.instance(mActivity);
            case FULL_SCREEN_VIDEO:
                return SigmobFullVideo.instance(mActivity);
        }
        return null;
    }

    @Override
    public void onApplication(Application application) {
        super.onApplication(application);
        LogUtils.d("SigMob 广告初始化");
        // Reads APP_ID and APP_KEY at this moment, so initAdId has to be called first, or the SDK
        // starts with whatever the fields held before.
        WindAds.sharedAds().startWithOptions(application, new WindAdOptions(SigmobAdId.APP_ID, SigmobAdId.APP_KEY));
    }

    @Override
    public void initAdId(Context context) {
        // mUnitKey selects which object inside ad.json holds this provider's ids. For example,
        // with mUnitKey "x" the ids are read from {"x":{"app_id":...}}.
        String config = AssetsUtils.getJson(context.getApplicationContext(), "ad.json");
        try {
            JSONObject json = new JSONObject(config);
            JSONObject jsonObject = json.getJSONObject(mUnitKey);
            // Each getString throws JSONException if its key is absent. Fields assigned before the
            // missing key keep their new values and later fields keep their old ones, because the
            // catch only prints the trace.
            SigmobAdId.APP_ID = jsonObject.getString("app_id");
            SigmobAdId.APP_KEY = jsonObject.getString("app_key");
            SigmobAdId.BANNER_ID = jsonObject.getString("banner_id");
            SigmobAdId.VIDEO_ID = jsonObject.getString("video_id");
            SigmobAdId.INTERSTITIAL_ID = jsonObject.getString("interstitial_id");
            SigmobAdId.NATIVE_ID = jsonObject.getString("native_id");
            SigmobAdId.SPLASH_ID = jsonObject.getString("splash_id");
            SigmobAdId.FULL_VIDEO_ID = jsonObject.getString("full_video_id");
            SigmobAdId.NATIVE_EXPRESS_ID = jsonObject.getString("native_express_id");
            LogUtils.d("TOPON_APP_ID : " + SigmobAdId.APP_ID);
            LogUtils.d("TOPON_BANNER_ID : " + SigmobAdId.BANNER_ID);
            LogUtils.d("TOPON_NATIVE_ID : " + SigmobAdId.NATIVE_ID);
            LogUtils.d("TOPON_SPLASH_ID : " + SigmobAdId.SPLASH_ID);
            LogUtils.d("TOPON_VIDEO_ID : " + SigmobAdId.VIDEO_ID);
            LogUtils.d("TOPON_FULL_VIDEO_ID : " + SigmobAdId.FULL_VIDEO_ID);
            LogUtils.d("TOPON_INTERSTITIAL_ID : " + SigmobAdId.INTERSTITIAL_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
