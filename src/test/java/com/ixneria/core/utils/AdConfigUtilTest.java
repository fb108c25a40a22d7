/*
 * Tests per-scene ad config lookups against the test server, plus banner refresh. A scene's first
 * request gets its ids from the server, and a repeat gets the same ids. A different scene asked on
 * the same day still gets its own ids. The banner test checks that a refresh leaves a single view
 * in the container.
 */
package com.ixneria.core.utils;

import static com.syrovia.xmhard.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ixneria.core.entity.AdConfigInfo;
import com.ixneria.core.listener.AdListConfigListener;
import com.ixneria.core.utils.adUtil.HzztBannerUtil;
import com.syrovia.xmhard.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Ad ids per scene from the stand-in server, and the banner that shows them. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigUtilTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void aSecondSceneGetsItsOwnConfigAndNotTheFirstOnes() {
        // Receives the first ad id of each delivered config, or "fail", in the order the listener
        // fires.
        List<String> ids = new ArrayList<>();
        AdListConfigListener listener = new AdListConfigListener() {
            @Override
            public void configSuccess(AdConfigInfo info) {
                ids.add(info.getList().get(0).getAdId());
            }

            @Override
            public void configFail(AdConfigInfo info) {
                ids.add("fail");
            }
        };
        AdConfigUtil util = new AdConfigUtil();
        util.getAdConfig("task_gold_incentive_video", "time_scenes", listener);
        // await polls until the condition holds, and assertTrue fails if it times out. The repeat
        // is made only after the first answer has arrived.
        assertTrue(await(() -> ids.size() == 1));
        util.getAdConfig("task_gold_incentive_video", "time_scenes", listener); // from the cache now
        util.getAdConfig("home_bottom_banner", "time_scenes", listener); // first asked on the same day
        assertTrue(await(() -> ids.size() == 3));
        // The repeated scene returns the same reward id, and the second scene returns its own
        // banner id instead of the reward one.
        assertEquals(Arrays.asList("reward_tt_01", "reward_tt_01", "banner_tt_home_bottom"), ids);
    }

    @Test
    public void aRefreshedBannerReplacesTheShownOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // After showBanner then refreshAd, the container must hold exactly one child: the
        // refreshed banner in place of the first, not added beside it.
        HzztBannerUtil banner = new HzztBannerUtil(activity, 1, container);
        banner.showBanner();
        banner.refreshAd();
        assertEquals(1, container.getChildCount());
    }
}
