/*
 * Runs two providers in turn through their application and create callbacks on a Robolectric
 * activity, then takes each provider's reward-video adapter and records its listener callbacks
 * into a new list. Work posted to the main looper runs only when the test idles it. So the
 * listener is set before the first idle, and show comes before the second. Each provider must
 * report load, presentation and reward first, and both video id constants must hold their expected
 * values.
 */
package com.raltedor.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.raltedor.sdk.merge.MergeError;
import com.raltedor.sdk.merge.Provider;
import com.raltedor.sdk.merge.adapter.RewardAdapter;
import com.raltedor.sdk.merge.base.BaseAd;
import com.raltedor.sdk.merge.enumm.AdType;
import com.syrovia.xmhard.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The merge SDK's host part: ids from assets/ad.json, then each provider's reward adapter loads and
 * a shown ad is presented and rewarded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MergeAdTest {

    @Before
    public void setUp() {
        // Runs before each test, so the shared server and its system property exist before any
        // provider is created.
        TestServer.start();
    }

    @Test
    public void rewardAdaptersLoadFromAdJsonAndRewardAShownAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (Provider provider : new Provider[]{ToponAd.instance(), SigmobAd.instance()}) {
            provider.onApplication(activity.getApplication());
            // The main-looper Handler means anything the provider posts through it also waits for
            // the idle calls below.
            provider.onCreate(null, activity, new Handler(Looper.getMainLooper()), null);
            RewardAdapter reward = (RewardAdapter) provider.getAdapter(AdType.REWARD_VIDEO);
            List<String> events = new ArrayList<>();
            reward.setAdListener(new Recorder(events));
            shadowOf(Looper.getMainLooper()).idle();
            reward.show();
            shadowOf(Looper.getMainLooper()).idle();
            // Only the first three events are compared, so later ones such as dismissed may
            // follow; with fewer than three, subList throws instead of the assert failing.
            assertEquals(Arrays.asList("loaded", "presented", "reward"), events.subList(0, 3));
        }
        // Checked only after both providers have gone through onApplication and onCreate.
        assertEquals("topon_video_id", ToponAdId.VIDEO_ID);
        assertEquals("sigmob_video_id", SigmobAdId.VIDEO_ID);
    }

    /**
     * Turns each callback into a fixed name in the shared list, so the test compares order;
     * onExpressEvent adds its number, so event 2 becomes express2.
     */
    private static class Recorder implements BaseAd.AdListener {
        private final List<String> mEvents;

        Recorder(List<String> events) {
            mEvents = events;
        }

        @Override
        public void onAdLoaded() {
            mEvents.add("loaded");
        }

        @Override
        public void onAdLoadFailed(MergeError error) {
            mEvents.add("loadFailed");
        }

        @Override
        public void onAdPresented() {
            mEvents.add("presented");
        }

        @Override
        public void onAdPresentedFail(String msg) {
            mEvents.add("presentedFail");
        }

        @Override
        public void onAdClicked() {
            mEvents.add("clicked");
        }

        @Override
        public void onAdReward() {
            mEvents.add("reward");
        }

        @Override
        public void onAdDismissed() {
            mEvents.add("dismissed");
        }

        @Override
        public void onExpressEvent(int event, View view) {
            mEvents.add("express" + event);
        }
    }
}
