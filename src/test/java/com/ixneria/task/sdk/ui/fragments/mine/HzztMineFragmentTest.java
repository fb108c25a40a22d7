/*
 * Hosts HzztMineFragment through TestUi.host and checks it against the data TestServer returns:
 * the id, balance and gold header, the three lists, and the banner slot. show() must run before
 * any view lookup, because view(), text() and list() all read the mFragment it assigns. Row taps
 * are verified in two ways: started activities are popped one at a time from the application's
 * queue, and tab switches arrive as EventMainTab posts caught by TabEvents. The HzztHttpClient
 * singleton's new-version flag is reset after each test because one test sets it.
 */
package com.ixneria.task.sdk.ui.fragments.mine;

import static com.syrovia.xmhard.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixneria.core.Constants;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.TestUi;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.ui.activities.earn.MyTaskActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.activities.mine.HzztBindPhoneActivity;
import com.ixneria.task.sdk.ui.activities.mine.HzztSettingActivity;
import com.syrovia.xmhard.TestServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mine tab against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HzztMineFragmentTest {
    /**
     * Registered on the default EventBus for the length of each test, so the bottom list's nav
     * rows can be checked by the tab index they post.
     */
    private final TabEvents mTabs = new TabEvents();
    /**
     * Null until show() hosts a new fragment. Every view helper below dereferences it.
     */
    private HzztMineFragment mFragment;

    @Before
    public void setUp() {
        TestServer.reset();
        EventBus.getDefault().register(mTabs);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(mTabs);
        // settingsAndUpdateDotOnlyForApp10003 sets this process-wide flag to true. Clearing it
        // here keeps the red dot from showing in later tests.
        HzztHttpClient.getInstance().setHaveNewVersion(false);
    }

    @Test
    public void headerListsAndTheirRoutes() {
        show();
        assertTrue(text(R.id.tv_id).startsWith("ID："));
        assertEquals("0.30", text(R.id.tv_money_left));
        assertEquals("2000", text(R.id.tv_gold));
        // The settings row stays hidden unless the stored app id is 10003, as the last test shows.
        assertEquals(View.GONE, view(R.id.rl_setting).getVisibility());
        assertTrue(await(() -> ((ViewGroup) view(R.id.fl_ad_container)).getChildCount() == 1)); // the bottom banner

        // next() pops the oldest started intent, so each click must be followed by exactly one
        // next() call, in the same order.
        TestUi.clickItem(list(R.id.top_recycler_view), 0); // my-task
        assertEquals(MyTaskActivity.class.getName(), next().getComponent().getClassName());
        TestUi.clickItem(list(R.id.top_recycler_view), 1); // web page
        assertEquals("withdraw/withdraw.html", next().getStringExtra("url"));
        TestUi.clickItem(list(R.id.middle_recycler_view), 0); // phone
        assertEquals(HzztBindPhoneActivity.class.getName(), next().getComponent().getClassName());
        // A nav row starts no activity. It posts an EventMainTab, and row 1 carries tab index 2.
        TestUi.clickItem(list(R.id.bottom_recycler_view), 1); // nav_2
        assertEquals(2, mTabs.last.getTabIndex());
        view(R.id.tv_get_cash).performClick();
        Intent cash = next();
        assertEquals(TaskWebViewActivity.class.getName(), cash.getComponent().getClassName());
        // The cash button opens the web screen with a full address ending in the one-yuan withdraw
        // page. The top list's web row, by contrast, passes only a relative path.
        assertTrue(cash.getStringExtra("url").endsWith("withdraw/oneMoneyWithdraw.html"));
    }

    @Test
    public void wechatBindReloadsTheLists() {
        TestUi.installWechat();
        show();
        TestUi.clickItem(list(R.id.middle_recycler_view), 1);
        // Binding through the second middle row reloads the lists from the server. The wait ends
        // once row 1's description shows the bound state.
        assertTrue(await(() -> "已绑定".equals(rowDesc(1))));
    }

    @Test
    public void settingsAndUpdateDotOnlyForApp10003() {
        // Stores app id 10003 before the fragment is created, since the fragment reads it while
        // building the header.
        SpUtil.saveToShared(RuntimeEnvironment.getApplication(), Constants.SpConstants.SP_NAME,
                Constants.SpConstants.TASK_APPID, "10003");
        HzztHttpClient.getInstance().setHaveNewVersion(true);
        show();
        assertEquals(View.VISIBLE, view(R.id.rl_setting).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.iv_setting_red_dot).getVisibility());
        view(R.id.rl_setting).performClick();
        assertEquals(HzztSettingActivity.class.getName(), next().getComponent().getClassName());
    }

    private void show() {
        mFragment = TestUi.host(new HzztMineFragment());
        // The fragment loads its data asynchronously. The wait ends only when the server's id
        // 100001 is shown and the middle list has both rows (phone and the second bind row).
        assertTrue(await(() -> text(R.id.tv_id).equals("ID：100001")
                && list(R.id.middle_recycler_view).getAdapter().getItemCount() == 2));
    }

    private String rowDesc(int position) {
        RecyclerView.ViewHolder row = list(R.id.middle_recycler_view).findViewHolderForAdapterPosition(position);
        // Returns an empty string while the row has no view holder yet, so await keeps polling
        // instead of failing on null.
        return row == null ? "" : ((TextView) row.itemView.findViewById(R.id.tv_desc)).getText().toString();
    }

    private Intent next() {
        // Robolectric removes the intent it returns, and returns null if nothing more was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private View view(int id) {
        return mFragment.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private RecyclerView list(int id) {
        return (RecyclerView) view(id);
    }

    /**
     * Keeps only the latest tab event, so an assertion sees the most recent post.
     */
    public static class TabEvents {
        EventMainTab last;

        @Subscribe
        public void onTab(EventMainTab tab) {
            last = tab;
        }
    }
}
