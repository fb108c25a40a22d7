// Stand-in for the merge ad SDK's provider base (com.raltedor.sdk, not served by any registry). The host calls
// onApplication (which fills the ids first through initAdId), then onCreate, then getAdapter per ad type.
package com.raltedor.sdk.merge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.raltedor.sdk.merge.base.BaseAd;
import com.raltedor.sdk.merge.enumm.AdType;

public abstract class Provider {
    protected Activity mActivity;
    protected Handler mHandler;
    /** This provider's section in assets/ad.json: the class's simple name, e.g. "SigmobAd". */
    protected String mUnitKey = getClass().getSimpleName();

    public void onApplication(Application application) {
        initAdId(application);
    }

    public void onCreate(Bundle savedInstanceState, Activity activity, Handler handler, ViewGroup root) {
        mActivity = activity;
        mHandler = handler;
    }

    public abstract void initAdId(Context context);

    public abstract void initSplashAd(Activity activity);

    public abstract BaseAd getAdapter(AdType adType);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
