/*
 * Loads an express banner into a container under Robolectric against the started test server. The
 * load with a named slot must leave one rendered child. The second load, whose slot name is empty,
 * must leave the container with no children.
 */
package com.ixneria.sdk.reward.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.syrovia.xmhard.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTTAdUtilTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void renderedBannerFillsContainerAndAFailedLoadEmptiesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        BannerTTAdUtil banner = new BannerTTAdUtil(activity, container);

        banner.loadExpressAd(120, 0, "home_bottom_banner");
        // Idling the main looper runs the posted load and render callbacks before the child count
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());

        banner.loadExpressAd(120, 0, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
    }
}
