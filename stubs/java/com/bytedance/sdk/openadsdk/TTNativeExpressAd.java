// Stand-in for a Pangle express ad (com.bytedance.sdk.openadsdk, not served by any registry): render makes a plain
// "广告" view of the slot's size and reports it rendered and shown; a tap reports a click. It is no download ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * TTAdNative creates mAdCount of these per banner request, all sharing the slot; set the
 * interaction listener before render, since the posted render task and each tap call it directly.
 */
public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private static final int INTERACTION_TYPE_BROWSER = 2;
    private final Context mContext;
    private final AdSlot mSlot;
    private ExpressAdInteractionListener mListener;
    private View mView;

    TTNativeExpressAd(Context context, AdSlot slot) {
        mContext = context;
        mSlot = slot;
    }

    /**
     * The interval is ignored here, while the Pangle SDK uses it to rotate a carousel banner.
     */
    public void setSlideIntervalTime(int ms) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            float density = mContext.getResources().getDisplayMetrics().density;
            TextView view = new TextView(mContext);
            view.setText("广告");
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(0xFF009688);
            view.setLayoutParams(new ViewGroup.LayoutParams((int) (mSlot.mExpressWidth * density),
                    mSlot.mExpressHeight > 0 ? (int) (mSlot.mExpressHeight * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOnClickListener(v -> mListener.onAdClicked(v, INTERACTION_TYPE_BROWSER));
            mView = view;
            mListener.onRenderSuccess(view, mSlot.mExpressWidth, mSlot.mExpressHeight);
            mListener.onAdShow(view, INTERACTION_TYPE_BROWSER);
        });
    }

    public void destroy() {
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
    }
}
