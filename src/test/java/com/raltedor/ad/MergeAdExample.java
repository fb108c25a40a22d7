/*
 * Runs the host side of the merge ad SDK for ToponAd and then SigmobAd on a Robolectric activity,
 * and prints what happens instead of asserting. For each provider it calls the steps in the order
 * the SDK needs: onApplication, then onCreate, then getAdapter(REWARD_VIDEO), setAdListener and
 * show. It runs the main looper until idle after attaching the listener and again after show, so
 * callbacks posted there are printed. Printer turns every AdListener callback into one line
 * prefixed with the provider's class name.
 */
package com.raltedor.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.raltedor.sdk.merge.MergeError;
import com.raltedor.sdk.merge.Provider;
import com.raltedor.sdk.merge.adapter.RewardAdapter;
import com.raltedor.sdk.merge.base.BaseAd;
import com.raltedor.sdk.merge.enumm.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Example, not a test (the normal test run skips it): the merge ad SDK host's part for both
 * providers: onApplication (which reads the provider's ids from assets/ad.json through initAdId),
 * onCreate (creates the adapters, which start loading), getAdapter(REWARD_VIDEO), show; it prints
 * every callback the adapter reports. Run: mvn test -Dtest=MergeAdExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MergeAdExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both providers run one after the other in the same activity. Each is reached through its
        // own singleton instance.
        for (Provider provider : new Provider[]{ToponAd.instance(), SigmobAd.instance()}) {
            String name = provider.getClass().getSimpleName();
            // Must come before onCreate, because this step loads the provider's ids that the
            // adapters use.
            provider.onApplication(activity.getApplication());
            // Prints the reward video id that onApplication just loaded, taken from the matching
            // id class for each provider.
            System.out.println(name + " ids: video " + (provider instanceof ToponAd ? ToponAdId.VIDEO_ID : SigmobAdId.VIDEO_ID));
            // The first argument is passed as null. The main-looper Handler and the activity's
            // content view are passed in as the ad container.
            provider.onCreate(null, activity, new Handler(Looper.getMainLooper()),
                    (ViewGroup) activity.findViewById(android.R.id.content));
            // The cast relies on getAdapter returning a RewardAdapter for REWARD_VIDEO.
            RewardAdapter reward = (RewardAdapter) provider.getAdapter(AdType.REWARD_VIDEO);
            reward.setAdListener(new Printer(name));
            // Runs load callbacks that were posted to the main looper before hasAd is read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(name + " hasAd: " + reward.hasAd() + "; show()");
            // show() is called even when hasAd is false, so a failure to present is printed too.
            reward.show();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Implements every AdListener method, each printing one line with the provider name, so the
     * order of callbacks can be read from the output.
     */
    private static class Printer implements BaseAd.AdListener {
        private final String mName;

        Printer(String name) {
            mName = name;
        }

        private void print(String event) {
            System.out.println(mName + " reward video: " + event);
        }

        @Override
        public void onAdLoaded() {
            print("onAdLoaded");
        }

        @Override
        public void onAdLoadFailed(MergeError error) {
            print("onAdLoadFailed " + error);
        }

        @Override
        public void onAdPresented() {
            print("onAdPresented");
        }

        @Override
        public void onAdPresentedFail(String msg) {
            print("onAdPresentedFail " + msg);
        }

        @Override
        public void onAdClicked() {
            print("onAdClicked");
        }

        @Override
        public void onAdReward() {
            print("onAdReward");
        }

        @Override
        public void onAdDismissed() {
            print("onAdDismissed");
        }

        @Override
        public void onExpressEvent(int event, View view) {
            // Only the event code is printed. The view passed with it is not used.
            print("onExpressEvent " + event);
        }
    }
}
