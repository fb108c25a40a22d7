/*
 * Opens HzztMainActivity and selects pager page 2, whose fragment holds the MarqueeView. It waits
 * for the marquee to get rows from the server's messages, then taps the first row to check that it
 * starts the web screen on the discover page. Screens.closeAll in tearDown releases the opened
 * activity.
 */
package com.ixneria.task.sdk.ui.widgets.marquee;

import static com.syrovia.xmhard.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.Screens;
import com.ixneria.task.sdk.ui.activities.HzztMainActivity;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;
import com.syrovia.xmhard.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sign tab's message marquee: the factory's items become its rows, and a tapped row opens the discover page. */
@RunWith(RobolectricTestRunner.class)
public class MarqueeViewTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void rowsComeFromTheMessagesAndOpenTheDiscoverPage() {
        HzztMainActivity activity = Screens.open(Robolectric.buildActivity(HzztMainActivity.class)).get();
        ViewPager pager = activity.findViewById(R.id.main_view_page);
        // Page 2 is the sign tab. The same index is used to pick its fragment from the adapter
        // below.
        pager.setCurrentItem(2);
        MarqueeView marquee = ((TabPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.marqueeView);
        // Messages arrive asynchronously, so the test waits for at least one row view. Each row is
        // expected to be a TextView with non-empty text.
        assertTrue(await(() -> marquee.getChildCount() > 0));
        assertTrue(((TextView) marquee.getChildAt(0)).getText().length() > 0);

        marquee.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The row passes the relative path discover/discover.html, not a full address.
        assertEquals("discover/discover.html", page.getStringExtra("url"));
    }
}
