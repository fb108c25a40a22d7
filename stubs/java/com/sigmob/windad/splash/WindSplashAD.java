// Stand-in for the Sigmob splash ad (com.sigmob.windad, not served by any registry): loadAdAndShow puts a plain
// "广告" view into the container (fails for an empty placement id), reports it shown, and after 3 s removes it
// and reports it closed; a tap reports a click. Callbacks come on the main thread.
package com.sigmob.windad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;

public class WindSplashAD {
    private static final long SHOW_MS = 3000;
    private final Activity mActivity;
    private final ViewGroup mContainer;
    private final String mPlacementId;
    private final WindSplashADListener mListener;

    public WindSplashAD(Activity activity, ViewGroup container, WindSplashAdRequest request, WindSplashADListener listener) {
        mActivity = activity;
        mContainer = container;
        mPlacementId = request.getPlacementId();
        mListener = listener;
    }

    public void loadAdAndShow() {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (TextUtils.isEmpty(mPlacementId)) {
                mListener.onSplashAdFailToPresent(new WindAdError(500422, "placement id is empty"), mPlacementId);
                return;
            }
            final TextView view = new TextView(mActivity);
            view.setText("广告");
            view.setTextColor(Color.WHITE);
            view.setTextSize(32);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(0xFF3F51B5);
            view.setOnClickListener(v -> mListener.onSplashAdClicked());
            mContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mListener.onSplashAdSuccessPresentScreen();
            main.postDelayed(() -> {
                mContainer.removeView(view);
                mListener.onSplashClosed();
            }, SHOW_MS);
        });
    }
}
