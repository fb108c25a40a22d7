/*
 * Opens HzztMainActivity and checks the home page, the fragment at position 0 of the main pager,
 * against StubServer data. launch waits until the total money shows the loaded value; tests then
 * read views under mHome, tap them, and check started intents, pager positions, dialogs and the
 * decor view. ServerUser changes the user's cash between loads, and RxJavaPlugins swaps the
 * computation scheduler for a TestScheduler so the ticker can be stepped by hand. tearDown resets
 * the plugins and closes the screens so neither leaks into the next test.
 */
package com.ixneria.task.sdk.ui.fragments.home;

import static com.syrovia.xmhard.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.Screens;
import com.ixneria.task.sdk.ServerUser;
import com.ixneria.task.sdk.TestUi;
import com.ixneria.task.sdk.ui.activities.HzztMainActivity;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;
import com.ixneria.task.sdk.ui.fragments.earn.HzztEarnFragment;
import com.syrovia.xmhard.TestServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The home tab inside the main screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HzztHomeFragmentTest {
    private HzztMainActivity mActivity;
    /**
     * Root view of the home fragment; text and list read only under it, and the retry test assigns
     * it after reloading.
     */
    private View mHome;

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @After
    public void tearDown() {
        // Clears the scheduler handler the ticker test installs, which would otherwise apply to
        // later tests in the same JVM.
        RxJavaPlugins.reset();
        Screens.closeAll();
    }

    private void launch() {
        mActivity = Screens.open(Robolectric.buildActivity(HzztMainActivity.class)).get();
        ViewPager pager = mActivity.findViewById(R.id.main_view_page);
        // The home fragment is item 0 of the main pager; its view becomes the root for text and
        // list.
        mHome = ((TabPagerAdapter) pager.getAdapter()).getItem(0).getView();
        // The reset data's cash is shown with two decimals, as "0.30".
        assertTrue(await(() -> "0.30".equals(text(R.id.tv_total_money))));
    }

    private String text(int id) {
        return ((TextView) mHome.findViewById(id)).getText().toString();
    }

    private RecyclerView list(int id) {
        return mHome.findViewById(id);
    }

    private String started() {
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        // The short class name and the extras' toString are joined so tests can match both with
        // contains.
        return intent.getComponent().getShortClassName() + " " + intent.getExtras();
    }

    @Test
    public void showsTheHomeDataAndReloadsTheHeaderOnEvents() {
        launch();
        assertEquals("签到", text(R.id.tv_home_top_right));
        assertEquals("满0.3元可提现", text(R.id.tv_cash_desc));
        assertEquals(3, list(R.id.earn_recycler_view).getAdapter().getItemCount());
        // four activity categories: three in the grid, the last one on top of its rank list
        assertEquals(3, list(R.id.act_recycler_view).getAdapter().getItemCount());
        assertEquals(3, list(R.id.master_recycler_view).getAdapter().getItemCount());
        ViewSwitcher ticker = mHome.findViewById(R.id.vs_earn_marquee);
        // The ticker's text is set after the data arrives, so its current view is awaited.
        assertTrue(await(() -> ((TextView) ticker.getCurrentView()).getText().toString().contains("注册记账本")));
        assertEquals(3, list(R.id.rec_recycler).getAdapter().getItemCount());

        // The right radio button switches the recommended list; its first row then shows a game
        // name from the server's game data.
        mHome.findViewById(R.id.right_radio_button).performClick();
        assertTrue(await(() -> list(R.id.rec_recycler).getAdapter().getItemCount() > 0
                && "消除大师".equals(((TextView) list(R.id.rec_recycler).findViewById(R.id.tv_game_name)).getText().toString())));

        // ServerUser raises the cash to 5.5 and the posted string reloads the header, which shows
        // it as "5.50".
        ServerUser.set("cash", new BigDecimal("5.5"));
        EventBus.getDefault().post("update_gold_data");
        assertTrue(await(() -> "5.50".equals(text(R.id.tv_total_money))));
    }

    @Test
    public void theTickersStopWithTheView() {
        // Every computation scheduler becomes this clock, so the ticker's timed steps run only
        // when the clock is triggered or advanced.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        launch();
        assertTrue(await(() -> mHome.findViewById(R.id.ll_vs_earn_marquee).getVisibility() == View.VISIBLE));
        // triggerActions runs what is due at time zero; idling the main looper then delivers it to
        // the views.
        clock.triggerActions(); // the first tick
        shadowOf(Looper.getMainLooper()).idle();
        ViewSwitcher ticker = mHome.findViewById(R.id.vs_earn_marquee);
        View shown = ticker.getCurrentView();
        // After the screens close, six seconds of clock time must leave the ticker's view
        // unchanged, showing its timer stopped with the view.
        Screens.closeAll();
        clock.advanceTimeBy(6, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, ticker.getCurrentView());
    }

    @Test
    public void theBottomBannerShowsTheAdOfItsScene() {
        launch();
        ViewGroup banner = mHome.findViewById(R.id.fl_ad_container);
        // The ad view is added asynchronously, so the child count is awaited before its text is
        // read.
        assertTrue(await(() -> banner.getChildCount() == 1));
        assertEquals("广告", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void pullToRefreshReloadsAndStopsTheSpinner() throws Exception {
        launch();
        ServerUser.set("cash", new BigDecimal("1.2"));
        SwipeRefreshLayout swipe = mHome.findViewById(R.id.swipe_layout);
        swipe.setRefreshing(true);
        // setRefreshing does not notify the listener, so onRefresh is called through the private
        // mListener field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Both conditions are awaited together: the new cash 1.2 shows as "1.20" and the spinner
        // has stopped.
        assertTrue(await(() -> "1.20".equals(text(R.id.tv_total_money)) && !swipe.isRefreshing()));
    }

    @Test
    public void tapsOpenPagesTabsAndDetails() {
        launch();
        ViewPager pager = mActivity.findViewById(R.id.main_view_page);
        TestUi.clickItem(list(R.id.earn_recycler_view), 0); // nav_1_1
        // The first earn item moves the main pager to index 1 and then the earn fragment's own
        // pager to index 1.
        assertTrue(await(() -> pager.getCurrentItem() == 1));
        ViewPager earn = ((HzztEarnFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(1)).getView()
                .findViewById(R.id.scroll_view);
        assertTrue(await(() -> earn.getCurrentItem() == 1));
        mHome.findViewById(R.id.iv_home_top_right).performClick(); // nav_2
        assertTrue(await(() -> pager.getCurrentItem() == 2));

        // These links start TaskWebViewActivity with relative page urls, matched inside
        // started()'s text.
        mHome.findViewById(R.id.tv_center_cash_money).performClick();
        assertTrue(started().contains("TaskWebViewActivity Bundle[{url=withdraw/oneMoneyWithdraw.html}]"));
        mHome.findViewById(R.id.master_act).performClick();
        assertTrue(started().contains("url=apprentice/apprentice.html"));
        mHome.findViewById(R.id.ll_vs_earn_marquee).performClick();
        assertTrue(started().contains("url=discover/discover.html"));
        TestUi.clickItem(list(R.id.rec_recycler), 0);
        Intent detail = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(FastTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("taskFastId"));

        // The back icon finishes the main activity.
        mHome.findViewById(R.id.iv_back).performClick();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void earnIconOpensThePopupWithItsTabsAndChange() {
        launch();
        mHome.findViewById(R.id.rl_earn_icon).performClick();
        assertTrue(await(() -> TestUi.shownDialog(R.id.rg_task_rec) != null));
        Dialog popup = TestUi.shownDialog(R.id.rg_task_rec);
        TextView name = popup.findViewById(R.id.tv_game_name);
        String first = name.getText().toString();
        assertFalse(first.isEmpty());
        // Changing the task must show a different name from the one read before the tap.
        popup.findViewById(R.id.tv_change_task).performClick();
        assertTrue(await(() -> !first.equals(name.getText().toString())));

        // The game tab shows one of the three game names in the server data.
        popup.findViewById(R.id.rb_task_game).performClick();
        assertTrue(await(() -> Arrays.asList("消除大师", "仙侠传说", "合成小猫").contains(name.getText().toString())));
        // Starting the task closes the popup, then opens GameDetailActivity.
        popup.findViewById(R.id.tv_start_eran_money).performClick();
        assertFalse(popup.isShowing());
        assertEquals(GameDetailActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedLoadShowsRetryThatLoadsAgain() {
        // With both home and fastTasks removed, the first load fails and the home page shows its
        // reload view.
        StubServer.data().remove("home");
        StubServer.data().remove("fastTasks");
        mActivity = Screens.open(Robolectric.buildActivity(HzztMainActivity.class)).get();
        ViewPager pager = mActivity.findViewById(R.id.main_view_page);
        View root = ((TabPagerAdapter) pager.getAdapter()).getItem(0).getView();
        View retry = root.findViewById(com.ixneria.core.R.id.fl_reload);
        assertTrue(await(() -> retry.getVisibility() == View.VISIBLE));

        TestServer.reset();
        retry.performClick();
        assertTrue(await(() -> retry.getVisibility() == View.GONE));
        // mHome is set here because launch is not used, and text() reads from it.
        mHome = root;
        assertTrue(await(() -> "0.30".equals(text(R.id.tv_total_money))));
    }

    @Test
    public void newbieGuideStepsThroughItsPagesOnce() {
        launch();
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        assertTrue(await(() -> guide(decor) != null));
        // Three clicks step through the guide's pages; after the last one the guide is gone from
        // the decor view.
        for (int page = 0; page < 3; page++) {
            guide(decor).performClick();
        }
        assertNull(guide(decor));

        launch(); // the guide would show on the first run of the looper, long before the data
        // The second launch must not add the guide again.
        assertNull(guide((ViewGroup) mActivity.getWindow().getDecorView()));
    }

    private static View guide(ViewGroup decor) {
        // The guide is found among the decor view's direct children by a class name ending in
        // GuideLayout; null means it is not shown.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i).getClass().getName().endsWith("GuideLayout")) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }
}
