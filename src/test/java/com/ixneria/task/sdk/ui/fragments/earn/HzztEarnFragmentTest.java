/*
 * Opens HzztMainActivity on a tall screen and checks the earn fragment: its sub-tabs, the category
 * and task lists under each, paging, retrying a failed page, and which activity each item starts.
 * openEarn builds the screen through Screens, drains the intents the main screen started on its
 * own, finds the HzztEarnFragment, waits for the server's tab order and then posts an EventMainTab
 * to select the earn tab and a sub-tab. page() follows a ViewPager's current item through
 * TabPagerAdapter, so tests descend from the earn fragment to a type page to a list page.
 * StubServer data edited before opening decides what each list returns.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import static com.ixneria.task.sdk.EarnViews.await;
import static com.ixneria.task.sdk.EarnViews.click;
import static com.ixneria.task.sdk.EarnViews.count;
import static com.ixneria.task.sdk.EarnViews.idle;
import static com.ixneria.task.sdk.EarnViews.text;
import static com.ixneria.task.sdk.EarnViews.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.sdk.yilan.video.activity.HzztLittleActivity;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.Screens;
import com.ixneria.task.sdk.TestUi;
import com.ixneria.task.sdk.entity.EventEarnTab;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.ui.activities.HzztMainActivity;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.MyTaskActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.activities.search.HzztSearchActivity;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;
import com.syrovia.xmhard.TestServer;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The earn tab inside the main screen: its sub-tabs, lists and where their items lead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HzztEarnFragmentTest {
    /**
     * Set by openEarn; next() reads the intents this activity started.
     */
    private HzztMainActivity mActivity;

    @Before
    public void setUp() {
        // Each test starts from the reset server data; tests that change it do so before opening
        // the screen, or reset again mid-test.
        TestServer.reset();
    }

    @After
    public void tearDown() {
        // Closes what Screens.open opened, so one test's activity does not carry over into the
        // next.
        Screens.closeAll();
    }

    /** Opens the main screen on the earn tab, sub-tab {@code sub}, and returns the earn fragment. */
    private HzztEarnFragment openEarn(int sub) {
        mActivity = Screens.open(Robolectric.buildActivity(HzztMainActivity.class)).get();
        // Draining the started intents first means later next() calls return only what the test's
        // own taps start.
        while (next() != null) {
            // what the main screen itself started
        }
        HzztEarnFragment earn = null;
        // The loop keeps the last HzztEarnFragment among the manager's fragments; if there is
        // none, earn stays null and the next line throws.
        for (Fragment f : mActivity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HzztEarnFragment) earn = (HzztEarnFragment) f;
        }
        TabLayout tabs = earn.getView().findViewById(R.id.tab_layout);
        // the server's order replaces the default tabs once /api/task/type/sort answers
        assertTrue(await(() -> "应用任务".equals(tabText(tabs, 0))));
        // EventMainTab selects main tab 1 and earn sub-tab sub; idle() runs the looper so the
        // switch takes effect before the fragment is returned.
        EventBus.getDefault().post(new EventMainTab(1, sub, "1"));
        idle();
        return earn;
    }

    private static String tabText(TabLayout tabs, int i) {
        TabLayout.Tab tab = tabs.getTabAt(i);
        // Returns null for a missing tab or one without a custom view, so await keeps waiting
        // instead of throwing.
        return tab == null || tab.getCustomView() == null ? null : ((TextView) tab.getCustomView()).getText().toString();
    }

    /** The page fragment shown by a pager inside {@code host}. */
    private static Fragment page(Fragment host) {
        // Both the earn fragment and its type pages use scroll_view for their pager, which is what
        // lets page() be applied twice.
        ViewPager pager = host.getView().findViewById(R.id.scroll_view);
        return ((TabPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** With pages of two rows, opens the earn sub-tab and waits for its first list's first page. */
    private Fragment firstPageOfTwo(int sub) {
        // With pageSize 2 the server answers two rows per page, so the three-row lists need a
        // second page.
        StubServer.data().addProperty("pageSize", 2);
        Fragment types = page(openEarn(sub));
        ViewPager pages = types.getView().findViewById(R.id.scroll_view);
        // A type page fills its own pager only after its data loads, so the adapter is awaited
        // before page() is applied to it.
        assertTrue(await(() -> pages.getAdapter() != null));
        Fragment list = page(types);
        assertTrue(await(() -> rows(list) == 2));
        return list;
    }

    /** Task rows shown in a list page. */
    private static int rows(Fragment list) {
        // Rows are counted by their name views through EarnViews.count.
        return count(list.getView(), R.id.tv_game_name);
    }

    /** The list's own refresh and load-more listener, as its pull and scroll call it. */
    private static HzztRecyclerView.OnRefreshLoadMoreListener loadMore(Fragment list) throws Exception {
        // The private mListener field of HzztRecyclerView is read by reflection so tests can call
        // onLoadMore and onRefresh directly, without simulating a scroll or a pull.
        Field field = HzztRecyclerView.class.getDeclaredField("mListener");
        field.setAccessible(true);
        return (HzztRecyclerView.OnRefreshLoadMoreListener) field.get(list.getView().findViewById(R.id.recycle_view));
    }

    private Intent next() {
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void subTabsSwitchByEventAndTopButtonsOpenSearchAndMyTasks() {
        HzztEarnFragment earn = openEarn(0);
        TabLayout tabs = earn.getView().findViewById(R.id.tab_layout);
        assertEquals("金币任务", tabText(tabs, 2));
        // EventEarnTab(2) switches the sub-tab by event alone; the test then checks both the pager
        // index and the tab styling.
        EventBus.getDefault().post(new EventEarnTab(2));
        idle();
        ViewPager pager = earn.getView().findViewById(R.id.scroll_view);
        assertEquals(2, pager.getCurrentItem());
        TextView selected = (TextView) tabs.getTabAt(2).getCustomView();
        TextView unselected = (TextView) tabs.getTabAt(0).getCustomView();
        // Colours are full ARGB ints: the selected tab is opaque black 0xff000000, the others
        // 0xff666666, and the selected text is also larger.
        assertEquals(0xff000000, selected.getCurrentTextColor());
        assertEquals(0xff666666, unselected.getCurrentTextColor());
        assertTrue(selected.getTextSize() > unselected.getTextSize());

        // Each top button starts an activity, read back in order through next().
        earn.getView().findViewById(R.id.tv_search).performClick();
        assertEquals(HzztSearchActivity.class.getName(), next().getComponent().getClassName());
        earn.getView().findViewById(R.id.tv_my_task).performClick();
        assertEquals(MyTaskActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void appTasksByCategoryOpenTheirDetail() {
        Fragment types = page(openEarn(0));
        RecyclerView left = types.getView().findViewById(R.id.left_recycle_view);
        assertTrue(await(() -> left.getAdapter().getItemCount() > 1));
        assertNotNull(text(left, "全部"));
        click(left, "注册");
        Fragment list = page(types);
        // category "注册" holds tasks 101 and 103
        assertTrue(await(() -> rows(list) == 2));
        // A task row starts FastTaskDetailActivity with the task id and a senseCode extra of "1".
        click(list.getView(), "注册记账本");
        Intent detail = next();
        assertEquals(FastTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("taskFastId"));
        assertEquals("1", detail.getStringExtra("senseCode"));
    }

    @Test
    public void appTaskListPagesUntilNoMore() throws Exception {
        // firstPageOfTwo leaves the list showing the first two of three rows.
        Fragment list = firstPageOfTwo(0);
        HzztRecyclerView rv = list.getView().findViewById(R.id.recycle_view);
        HzztRecyclerView.OnRefreshLoadMoreListener listener = loadMore(list);
        // The second page adds the third row.
        listener.onLoadMore();
        assertTrue(await(() -> rows(list) == 3));
        // A further page has nothing left, so the list shows its end text and the row count stays
        // at three.
        listener.onLoadMore();
        assertTrue(await(() -> text(rv, "没有更多了") != null));
        assertEquals(3, rows(list));
        // a pull goes back to page 1 and replaces the list
        listener.onRefresh();
        assertTrue(await(() -> rows(list) == 2));
    }

    @Test
    public void aRetriedLaterGamePageIsAddedAndEndsTheLoading() throws Exception {
        Fragment list = firstPageOfTwo(1);
        // With the games entry removed, the next page request fails and the list shows the reload
        // view from the core library's resources.
        StubServer.data().remove("games");
        loadMore(list).onLoadMore();
        View retry = list.getView().findViewById(com.ixneria.core.R.id.fl_reload);
        assertTrue(await(() -> retry.getVisibility() == View.VISIBLE));

        TestServer.reset();
        // pageSize is added again after the reset so the retried request still pages in twos and
        // brings exactly the third row.
        StubServer.data().addProperty("pageSize", 2);
        retry.performClick();
        // The retry shows a loading dialog, which must be closed once the third row is in.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(await(() -> rows(list) == 3));
        assertFalse(loading.isShowing());
    }

    @Test
    public void gameTasksShowTextOrImageCategoriesAndOpenDetail() {
        JsonObject casual = StubServer.data().getAsJsonArray("gameTypes").get(1).getAsJsonObject();
        // Giving the second game type an imgPath makes its row show an image: its name text is
        // then not found, while the other type's name is.
        casual.addProperty("imgPath", "https://cdn.example/type/casual.png");
        Fragment types = page(openEarn(1));
        RecyclerView left = types.getView().findViewById(R.id.left_recycle_view);
        assertTrue(await(() -> left.getAdapter().getItemCount() == 3));
        assertNotNull(text(left, "角色"));
        assertNull(text(left, "休闲"));
        View imageRow = left.getChildAt(1);
        assertEquals(View.VISIBLE, imageRow.findViewById(R.id.iv_game_type).getVisibility());

        Fragment list = page(types);
        assertTrue(await(() -> rows(list) == 3));
        click(list.getView(), "消除大师");
        Intent detail = next();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("taskGameId"));
        assertEquals("1", detail.getStringExtra("senseCode"));
    }

    @Test
    public void goldTasksRouteByOptionAndRewardTheVideo() {
        // A gold task of modType "3" with an address in modOpt is appended to the server's gold
        // list, so the test can check where such a task leads.
        StubServer.data().getAsJsonArray("goldTasks").add(new Gson().fromJson("{\"taskKey\":\"gold_web\","
                + "\"modOpt\":\"https://act.example/gold.html\",\"modType\":\"3\",\"title\":\"逛活动\"}", JsonObject.class));
        Fragment gold = page(openEarn(2));
        View root = gold.getView();
        assertTrue(await(() -> text(root, "看视频领金币") != null));
        click(root, "看视频领金币");
        // the stand-in ad reports a full view; the reward goes to /api/wz/gold/videoFinish.jhtml
        assertTrue(toasted("恭喜获得100金币"));
        // claiming in the reward dialog reloads the list
        assertTrue(await(() -> TestUi.shownDialog(R.id.tv_get_gold_reward) != null));
        TestUi.shownDialog(R.id.tv_get_gold_reward).findViewById(R.id.tv_get_gold_reward).performClick();
        assertTrue(await(() -> text(root, "今日已领取") != null));

        // Gold tasks route by their own options: one only toasts, one starts HzztLittleActivity,
        // and the web type opens TaskWebViewActivity with modOpt as its url.
        click(root, "读小说");
        assertTrue(toasted("小说阅读暂未开放"));
        click(root, "刷小视频");
        assertEquals(HzztLittleActivity.class.getName(), next().getComponent().getClassName());
        // a task of the web page type opens its page
        click(root, "逛活动");
        Intent web = next();
        assertEquals(TaskWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://act.example/gold.html", web.getStringExtra("url"));
    }
}
