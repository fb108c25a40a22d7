/*
 * Tests the reward-video helper. Once its ad is ready, showing it reports the reward and then the
 * close. Showing again at once only toasts a wait message, and after the looper is drained the
 * helper reports an ad ready again.
 */
package com.ixneria.core.utils.adUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixneria.core.listener.HzztVideoRewardListener;
import com.syrovia.xmhard.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HzztRewardVideoUtilTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void shownAdReportsRewardThenCloseAndAnUnreadyAdAsksToWait() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HzztRewardVideoUtil util = HzztRewardVideoUtil.getInstance(activity);
        // The looper is drained before the first show, so work posted when getInstance ran has
        // finished.
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> calls = new ArrayList<>();
        // The listener is set on showAd's return value after the call. The reward and close events
        // are seen only because they arrive when the looper is drained below.
        util.showAd(activity).setRewardVideoAdListener(new HzztVideoRewardListener() {
            @Override
            public void onReward() {
                calls.add("reward");
            }

            @Override
            public void onClose() {
                calls.add("close");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("reward", "close"), calls);

        // The shown ad is used up, so this immediate second show only toasts. Draining the looper
        // then leaves isAdReady true again.
        util.showAd(activity);
        assertEquals("暂无可用激励视频广告，请等待缓存加载或者重新刷新", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(util.isAdReady());
    }
}
