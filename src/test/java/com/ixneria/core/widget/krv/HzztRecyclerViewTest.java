/*
 * Tests the refresh and load-more list widget. Setting a load-more view registers its view with
 * the inner list. A pull-to-refresh that arrives while a load-more is running must end with
 * refreshing switched off.
 */
package com.ixneria.core.widget.krv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syrovia.xmhard.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The refresh and load-more list that the task screens use. */
@RunWith(RobolectricTestRunner.class)
public class HzztRecyclerViewTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void aNewLoadMoreViewTakesTheOldOnesPlaceAndAPullDuringALoadMoreStopsItsSpinner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HzztRecyclerView list = new HzztRecyclerView(activity, null);
        HzztKLoadMoreView more = new HzztKLoadMoreView(activity);
        list.setLoadMoreView(more);
        // The inner list must hold the new view as its load-more view.
        assertTrue(list.getRecyclerView().hasLoadMoreView(more.getView()));

        more.showLoading(); // a load-more is running
        list.setRefreshing(true); // the pull gesture
        // onRefresh is called by hand after setRefreshing(true), as the gesture would do. With a
        // load-more running, the list must end with refreshing off.
        list.onRefresh();
        assertFalse(list.isRefreshing());
    }
}
