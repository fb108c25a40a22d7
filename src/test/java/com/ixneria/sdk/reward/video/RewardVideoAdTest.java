/*
 * Checks that a reward video ad built on a Robolectric activity pays its red-packet listener after
 * it is initialised against the test server, which TestServer.start brings up before each run. The
 * main looper is idled twice: once after init so the preload can run, and once after
 * loadAdFromTiroRedPacket so the reward reaches the listener, which must then hold exactly one
 * value, 0.
 */
package com.ixneria.sdk.reward.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixneria.core.utils.DateUtil;
import com.syrovia.xmhard.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void aWatchedNewUserRedPacketVideoRewardsItsListener() {
        RewardVideoAd ad = new RewardVideoAd(Robolectric.buildActivity(Activity.class).setup().get());
        ad.init();
        // init counts as finished only when DateUtil reports the incentive-video key as today's,
        // so the preload is not started before that.
        assertTrue(TestServer.await(() -> DateUtil.isCurrentDay("time_task_gold_incentive_video")));
        shadowOf(Looper.getMainLooper()).idle(); // the Pangle video preloads

        List<Integer> rewards = new ArrayList<>();
        ad.loadAdFromTiroRedPacket(true, rewards::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(0), rewards);
    }
}
