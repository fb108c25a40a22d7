// Stand-in for the merge ad SDK's adapter base (com.raltedor.sdk, not served by any registry): keeps the loaded
// state, retries loads after a delay and hands every adapter event to the host's AdListener.
package com.raltedor.sdk.merge.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.raltedor.sdk.merge.MergeError;

public abstract class BaseAd {
    /** What the host receives from an adapter; set with setAdListener. */
    public interface AdListener {
        void onAdLoaded();

        void onAdLoadFailed(MergeError error);

        void onAdPresented();

        void onAdPresentedFail(String msg);

        void onAdClicked();

        void onAdReward();

        void onAdDismissed();

        /** Native express: 6 = view shown (view to add to the host's root), 7 = view closed (view null). */
        void onExpressEvent(int event, View view);
    }

    private static final long RELOAD_DELAY_MS = 5000;

    protected Activity mActivity;
    private AdListener mAdListener;
    private boolean mLoaded;

    protected BaseAd(Activity activity) {
        mActivity = activity;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void init() {
    }

    protected void load() {
        mLoaded = false;
    }

    public boolean hasAd() {
        return mLoaded;
    }

    protected boolean loaded() {
        return mLoaded;
    }

    protected void delayLoad() {
        new Handler(Looper.getMainLooper()).postDelayed(this::load, RELOAD_DELAY_MS);
    }

    protected void handleExpressEvent(int event, View view) {
        if (mAdListener != null) mAdListener.onExpressEvent(event, view);
    }

    protected void handleExpressEvent(int event) {
        handleExpressEvent(event, null);
    }

    protected void onSmashAdLoaded() {
        mLoaded = true;
        if (mAdListener != null) mAdListener.onAdLoaded();
    }

    protected void onSmashAdLoadFailed(MergeError error) {
        mLoaded = false;
        if (mAdListener != null) mAdListener.onAdLoadFailed(error);
    }

    protected void onSmashAdPresented() {
        if (mAdListener != null) mAdListener.onAdPresented();
    }

    protected void onSmashAdPresentedFail(String msg) {
        if (mAdListener != null) mAdListener.onAdPresentedFail(msg);
    }

    protected void onSmashAdClicked() {
        if (mAdListener != null) mAdListener.onAdClicked();
    }

    protected void onSmashAdReward() {
        if (mAdListener != null) mAdListener.onAdReward();
    }

    protected void onSmashAdDismissed() {
        if (mAdListener != null) mAdListener.onAdDismissed();
    }
}
