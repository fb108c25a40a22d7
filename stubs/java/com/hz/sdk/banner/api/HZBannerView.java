// Stand-in for the HZ SDK's banner view (not served by any registry): loading puts a plain "广告" strip into the
// view and reports loaded; it reports shown once it is both loaded and on screen.
package com.hz.sdk.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class HZBannerView extends FrameLayout {
    private HZBannerListener mListener;
    private boolean mLoaded;

    public HZBannerView(Context context) {
        super(context);
    }

    /** The stand-in has one banner size. */
    public void setBannerSizeType(int sizeType) {
    }

    public void setBannerAdListener(HZBannerListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView ad = new TextView(getContext());
            ad.setText("广告");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.GRAY);
            removeAllViews();
            addView(ad, LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density));
            mLoaded = true;
            if (mListener != null) {
                mListener.onBannerLoaded();
                if (getWindowToken() != null) {
                    mListener.onBannerShow();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoaded && mListener != null) {
            mListener.onBannerShow();
        }
    }
}
