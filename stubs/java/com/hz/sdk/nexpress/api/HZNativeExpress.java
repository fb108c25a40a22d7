// Stand-in for the HZ SDK's native express ad (not served by any registry): load reports loaded; show puts a plain
// "广告" card into the container and reports shown.
package com.hz.sdk.nexpress.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class HZNativeExpress {
    private HZNativeExpressListener mListener;

    public HZNativeExpress(Context context) {
    }

    public void setAdListener(HZNativeExpressListener listener) {
        mListener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onNativeExpressAdLoaded();
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        TextView ad = new TextView(activity);
        ad.setText("广告");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.GRAY);
        container.removeAllViews();
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (150 * activity.getResources().getDisplayMetrics().density));
        if (mListener != null) {
            mListener.onNativeExpressAdShow();
        }
    }
}
