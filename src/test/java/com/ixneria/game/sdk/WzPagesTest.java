/*
 * Exercises the overlay's pages end to end under Robolectric against the stub server, opening them
 * through WzMainActivityTest.open and reaching each one with its page helper. Tests change the
 * server's answers by editing StubServer.data(): they remove a key to make a request fail, add it
 * back to let it succeed, or set pageSize, and then wait on what the views show. The private
 * helpers stand in for gestures. list finds the fragment in the current tab of a type fragment's
 * pager. more and pull call the load-more and refresh listeners, which they read by reflection
 * from private fields. Activity results, pickers, web view errors and the JavaScript bridge are
 * driven through Robolectric shadows.
 */
package com.ixneria.game.sdk;

import static com.ixneria.game.sdk.WzMainActivityTest.open;
import static com.ixneria.game.sdk.WzMainActivityTest.page;
import static com.ixneria.task.sdk.EarnViews.await;
import static com.ixneria.task.sdk.EarnViews.click;
import static com.ixneria.task.sdk.EarnViews.count;
import static com.ixneria.task.sdk.EarnViews.idle;
import static com.ixneria.task.sdk.EarnViews.shown;
import static com.ixneria.task.sdk.EarnViews.text;
import static com.ixneria.task.sdk.EarnViews.textOf;
import static com.ixneria.task.sdk.EarnViews.toasted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixneria.game.sdk.constants.FragmentId;
import com.ixneria.game.sdk.fragments.WzBindPhoneFragment;
import com.ixneria.game.sdk.fragments.WzFastTaskDetailFragment;
import com.ixneria.game.sdk.fragments.WzFastTaskTypeFragment;
import com.ixneria.game.sdk.fragments.WzGameDetailFragment;
import com.ixneria.game.sdk.fragments.WzGameTypeFragment;
import com.ixneria.game.sdk.fragments.WzMyTaskFragment;
import com.ixneria.game.sdk.fragments.WzPersonalFragment;
import com.ixneria.game.sdk.fragments.WzSignFragment;
import com.ixneria.game.sdk.fragments.WzTaskFragment;
import com.ixneria.game.sdk.fragments.WzTaskWebViewFragment;
import com.ixneria.game.sdk.manager.FragmentMgr;
import com.ixneria.game.sdk.web.WzJsAndroidCallbackApi;
import com.ixneria.game.sdk.widget.webview.WzWebView;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.task.sdk.Screens;
import com.ixneria.task.sdk.TestUi;
import com.ixneria.task.sdk.presenter.earn.GameDetailPresenter;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;
import com.ixneria.task.sdk.ui.widgets.marquee.MarqueeView;
import com.google.gson.JsonElement;
import com.syrovia.xmhard.TestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/** The overlay's pages against the server: task lists and details, my tasks, personal with bind phone, sign, web. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h1600dp")
public class WzPagesTest {
    private WzMainActivity mActivity;

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @After
    public void tearDown() {
        // Closes the activities that open started, so the next test begins with none left over.
        Screens.closeAll();
    }

    private void start(String pageTag) {
        mActivity = open(pageTag).get();
    }

    /** The list shown in the task page's tab that holds this type fragment. */
    private static Fragment list(Class<? extends Fragment> types) {
        // A one-element array lets the lambda store what it found, since a lambda may only capture
        // effectively final locals.
        Fragment[] list = new Fragment[1];
        assertTrue(await(() -> {
            // The current page's child fragments include each tab's type fragment; only one of the
            // wanted type whose view holds a pager with an adapter yields a list.
            for (Fragment f : FragmentMgr.getInstance().getCurFragment().getChildFragmentManager().getFragments()) {
                ViewPager pages = types.isInstance(f) ? f.getView().findViewById(R.id.scroll_view) : null;
                if (pages != null && pages.getAdapter() != null) {
                    // Takes the adapter's fragment at the pager's current position, so the result
                    // follows whichever tab is selected.
                    list[0] = ((TabPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
                }
            }
            // If several fragments match, the last one found wins.
            return list[0] != null;
        }));
        return list[0];
    }

    private static int rows(Fragment list) {
        // Rows are counted by the game-name views in the list's view, so a page of one row gives
        // 1.
        return count(list.getView(), R.id.tv_game_name);
    }

    /** Asks a list for its next page, as scrolling to its end does. */
    private static void more(Fragment list) throws Exception {
        // The listener is read from the private mListener field; if that field is renamed,
        // getDeclaredField throws NoSuchFieldException and every test using more fails.
        Field listener = HzztRecyclerView.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((HzztRecyclerView.OnRefreshLoadMoreListener) listener.get(list.getView().findViewById(R.id.recycle_view))).onLoadMore();
    }

    /** Pulls the page down, as the swipe gesture does. */
    private static SwipeRefreshLayout pull(View page, int id) throws Exception {
        SwipeRefreshLayout swipe = page.findViewById(id);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on before onRefresh, as the gesture would do, so a test can then
        // see the page turn it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    @Test
    public void gameFromTheTaskPageShowsDetailRecommendsOnFailureAndInstallsAfterTheGrant() throws Exception {
        start("TASK");
        View task = page(WzTaskFragment.class);
        ((TabLayout) shown(task, R.id.tab_layout)).getTabAt(0).select();
        click(task, "消除大师");
        View detail = page(WzGameDetailFragment.class);
        // The status text is awaited because the detail fills only after its request.
        assertTrue(await(() -> "我的信息".equals(textOf(detail, R.id.tv_game_status))));
        assertNotNull(text(detail, "闯关奖励"));

        // a device that can't take the task, on a pull: the loading that the pull showed ends too
        WzGameDetailFragment fragment = (WzGameDetailFragment) FragmentMgr.getInstance().getCurFragment();
        // The pull shows a loading dialog; the failure is then reported straight to the fragment,
        // and both the dialog and the error view must be gone afterwards.
        pull(detail, R.id.swipeLayout);
        Dialog loading = ShadowDialog.getLatestDialog();
        fragment.getDeviceInfoFail("该设备已参与过此任务");
        assertFalse(loading.isShowing());
        assertTrue(await(() -> shown(detail, R.id.game_error_view) == null)); // the pull's own answers

        // a device that can't take the task: reason and two recommended games
        fragment.getDeviceInfoFail("该设备已参与过此任务");
        // Reported without a pull, the failure shows the reason and two recommended games, counted
        // by their icons.
        assertTrue(await(() -> count(detail, R.id.iv_game_icon) == 2));
        assertEquals("该设备已参与过此任务", textOf(detail, R.id.tv_reason));

        // the opened game is in my game records
        mActivity.findViewById(R.id.btn_my_task).performClick();
        View myTasks = page(WzMyTaskFragment.class);
        ((RadioButton) myTasks.findViewById(R.id.right_radio_button)).setChecked(true);
        assertTrue(await(() -> text(myTasks, "消除大师") != null));
        mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page(WzGameDetailFragment.class);

        // the download keeps its path, so the install goes on once "unknown sources" is granted (101)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        detail.findViewById(R.id.tv_download_game).performClick();
        TextView progress = detail.findViewById(R.id.tv_download); // under the failure view
        // The button reading 开始任务 marks the download as finished; the file must then exist at the
        // presenter's path for game id 201.
        assertTrue(await(() -> "开始任务".equals(progress.getText().toString())));
        assertTrue(new File(new GameDetailPresenter(mActivity, null).getDownLoadPath("201")).isFile());
        // With install permission granted, delivering request code 101 must make the activity
        // start an intent typed as an Android package archive, using the path kept from the
        // download.
        shadowOf(mActivity.getPackageManager()).setCanRequestPackageInstalls(true);
        mActivity.onActivityResult(101, Activity.RESULT_OK, null);
        Intent install = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void taskListsAskAFailedPageAgainAndStartOverOnARetryOrWhenShownAgain() throws Exception {
        // pageSize 1 makes each request return a single row, so a loaded second page shows as two
        // rows.
        StubServer.data().addProperty("pageSize", 1);
        start("TASK");
        TabLayout tabs = shown(page(WzTaskFragment.class), R.id.tab_layout);
        tabs.getTabAt(0).select();
        Fragment games = list(WzGameTypeFragment.class);
        assertTrue(await(() -> rows(games) == 1));
        more(games);
        assertTrue(await(() -> rows(games) == 2));

        tabs.getTabAt(1).select();
        Fragment fast = list(WzFastTaskTypeFragment.class);
        assertTrue(await(() -> rows(fast) == 1));
        View retry = fast.getView().findViewById(com.ixneria.core.R.id.fl_reload);
        // Removing fastTasks makes the next page request fail, which must show the retry view; the
        // same JSON is added back afterwards.
        JsonElement tasks = StubServer.data().remove("fastTasks");
        more(fast);
        assertTrue(await(() -> retry.getVisibility() == View.VISIBLE));
        StubServer.data().add("fastTasks", tasks);
        more(fast); // the failed second page again
        assertTrue(await(() -> text(fast.getView(), "关注公众号") != null));

        // a retry after a failed later page starts over, and its loading ends
        StubServer.data().remove("fastTasks");
        more(fast);
        assertTrue(await(() -> retry.getVisibility() == View.VISIBLE));
        StubServer.data().add("fastTasks", tasks);
        retry.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The retry starts over from the first page, so one row is shown, and its loading dialog
        // must close.
        assertTrue(await(() -> rows(fast) == 1 && !loading.isShowing()));

        // shown again after a second page: the first page, and the loading ends
        more(fast);
        assertTrue(await(() -> rows(fast) == 2));
        // Switching away and back reloads each list from its first page; each dialog is taken
        // right after its switch, as that reload's loading.
        tabs.getTabAt(0).select();
        Dialog reload = ShadowDialog.getLatestDialog();
        assertTrue(await(() -> rows(games) == 1 && !reload.isShowing()));
        tabs.getTabAt(1).select();
        Dialog reloadFast = ShadowDialog.getLatestDialog();
        assertTrue(await(() -> rows(fast) == 1 && !reloadFast.isShowing()));
    }

    @Test
    public void fastTaskThatFailedToLoadIgnoresTheStatusButton() {
        start("TASK");
        page(WzTaskFragment.class);
        Bundle args = new Bundle();
        // Id 999 is one the stub server does not know, so the detail fails to load and shows a
        // toast.
        args.putString("taskFastId", "999");
        FragmentMgr.getInstance().toFragment(FragmentId.FAST_TASK_DETAIL, args);
        View detail = page(WzFastTaskDetailFragment.class);
        assertTrue(toasted("任务不存在"));
        // The status button is clicked after the failed load; the test passes as long as running
        // the main looper afterwards throws nothing.
        shown(detail, R.id.task_detail_btn_status).performClick();
        idle();
    }

    @Test
    public void fastTaskIsGrabbedGetsItsPickedImageAndIsSubmittedThenListedInMyTasks() throws Exception {
        start("TASK");
        View task = page(WzTaskFragment.class);
        ((TabLayout) shown(task, R.id.tab_layout)).getTabAt(1).select();
        click(task, "注册阅读器");
        View detail = page(WzFastTaskDetailFragment.class);
        TextView status = shown(detail, R.id.task_detail_btn_status);
        assertTrue(await(() -> "立即抢占任务".equals(status.getText().toString())));
        // The first click grabs the task, and the button then offers submission.
        status.performClick();
        assertTrue(await(() -> "提交任务".equals(status.getText().toString())));

        // the picker answers the activity; the page that asked gets the image and uploads it
        assertTrue(await(() -> shown(detail, R.id.iv_select_image) != null));
        shown(detail, R.id.iv_select_image).performClick();
        idle();
        ShadowActivity.IntentForResult pick;
        do { // the permission requests of the task page come first
            pick = shadowOf(mActivity).getNextStartedActivityForResult();
        } while (!Intent.ACTION_PICK.equals(pick.intent.getAction()));
        File shot = new File(mActivity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // The file only needs to exist with a few bytes, the first four of which are the start
            // of the PNG signature.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // receiveResult delivers the picked Uri to the activity as the picker would, and the page
        // that asked must then show the image.
        shadowOf(mActivity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        assertTrue(await(() -> shown(detail, R.id.iv_display_select_image) != null));
        // The second click submits the task, and its status becomes 待审核.
        status.performClick();
        assertTrue(await(() -> "待审核".equals(status.getText().toString())));
        shown(detail, R.id.iv_tool_bar_back).performClick();
        page(WzTaskFragment.class);

        mActivity.findViewById(R.id.btn_my_task).performClick();
        View myTasks = page(WzMyTaskFragment.class);
        assertTrue(await(() -> text(myTasks, "注册阅读器") != null));
    }

    @Test
    public void personalListsComeFromTheAssetAndPhoneBindingShowsThere() throws Exception {
        start("PERSONAL");
        View personal = page(WzPersonalFragment.class);
        assertTrue(await(() -> text(personal, "绑定手机") != null));

        // a failed pull stops its spinner; the retry loads again
        JsonElement tip = StubServer.data().remove("exchangeTip");
        SwipeRefreshLayout swipe = pull(personal, R.id.swipe_layout);
        assertTrue(await(() -> !swipe.isRefreshing()));
        StubServer.data().add("exchangeTip", tip);
        View retry = personal.findViewById(com.ixneria.core.R.id.fl_reload);
        retry.performClick();
        // After a successful retry the retry view is hidden again.
        assertTrue(await(() -> retry.getVisibility() == View.GONE));
        assertNotNull(text(personal, "常见问题"));
        assertNull(text(personal, "我的师傅")); // no master: the row is dropped
        assertEquals("ID:100001", ((TextView) mActivity.findViewById(R.id.user_id)).getText().toString());

        click(personal, "绑定手机");
        View bind = page(WzBindPhoneFragment.class);
        ((EditText) shown(bind, R.id.et_input_phone)).setText("13800138000");
        shown(bind, R.id.tv_send_sms).performClick();
        // The stub server keeps the code it sent for each number, so the test reads it back
        // instead of receiving an SMS.
        assertTrue(await(() -> StubServer.smsCode("13800138000") != null));
        ((EditText) shown(bind, R.id.et_input_sms)).setText(StubServer.smsCode("13800138000"));
        shown(bind, R.id.btn_bind_phone).performClick();
        page(WzPersonalFragment.class);
        // The personal view from before must show the number masked once the bind succeeds.
        assertTrue(await(() -> text(personal, "138****8000") != null));

        // a user who never signed in with WeChat binds it here; the row then shows the WeChat name
        TestUi.installWechat();
        click(personal, "绑定微信");
        assertTrue(await(() -> text(personal, "微信用户100001") != null));

        click(personal, "常见问题"); // a web item
        View web = page(WzTaskWebViewFragment.class);
        // The loaded URL is read from the shadow of the system web view inside WzWebView.
        String url = shadowOf((android.webkit.WebView) ((WzWebView) web.findViewById(R.id.web_view)).getView()).getLastLoadedUrl();
        assertTrue(url.startsWith("https://minapp.example/wzpage/question/question.html?appid="));
    }

    @Test
    public void signPageShowsTheCardsReloadsAfterATaskRewardAndStopsTheMarqueeWhenScrolled() {
        start("SIGN");
        View sign = page(WzSignFragment.class);
        assertTrue(await(() -> "今日可领".equals(textOf(sign, R.id.tv_sign_status))));
        assertEquals("明日可领", textOf(sign, R.id.tv_next_sign));

        // Changing redDesc on the server and then reporting a task reward shows that the page
        // reloads its cards from the server.
        StubServer.data().getAsJsonObject("sign").addProperty("redDesc", "再做一个任务领更多");
        ((WzSignFragment) FragmentMgr.getInstance().getCurFragment()).gameTaskRewardSuccess();
        assertTrue(await(() -> "再做一个任务领更多".equals(textOf(sign, R.id.tv_red_paper_desc))));

        MarqueeView marquee = (MarqueeView) sign.findViewById(R.id.marqueeView);
        NestedScrollView scroll = (NestedScrollView) sign.findViewById(R.id.scroll_view);
        // Scrolling away from the top must stop the marquee; await(() -> true) just runs pending
        // work once before the check.
        scroll.scrollTo(0, 50);
        await(() -> true);
        assertFalse(marquee.isFlipping());
        scroll.scrollTo(0, 0);
        // Back at the top the marquee must start flipping again.
        assertTrue(await(marquee::isFlipping));
    }

    @Test
    public void webPageCarriesTheAppParamsGetsTheChosenFileAndItsJsApiNavigates() {
        start("WITHDRAW");
        View web = page(WzTaskWebViewFragment.class);
        android.webkit.WebView system = (android.webkit.WebView) ((WzWebView) web.findViewById(R.id.web_view)).getView();
        ShadowWebView shadow = shadowOf(system);
        assertTrue(shadow.getLastLoadedUrl().startsWith("https://minapp.example/wzpage/withdraw/withdraw.html?appid="));
        // The URL must end with the current user id and sdkVerCode=1.
        assertTrue(shadow.getLastLoadedUrl().endsWith("&uid=" + HzztSdkHelper.getInstance().getUId() + "&sdkVerCode=1"));

        // a failed image leaves the page on screen; a failed page shows the retry
        WzWebView x5 = web.findViewById(R.id.web_view);
        View retry = web.findViewById(R.id.fl_reload);
        // The two requests differ only in their boolean; the test uses false for an image load,
        // which leaves retry hidden, and true for a page load, which shows it.
        x5.getWebViewClient().onReceivedError(x5, TestUi.request(false, "https://minapp.example/wzpage/logo.png"), TestUi.nameNotResolved());
        assertEquals(View.GONE, retry.getVisibility());
        x5.getWebViewClient().onReceivedError(x5, TestUi.request(true, "https://minapp.example/wzpage/logo.png"), TestUi.nameNotResolved());
        assertEquals(View.VISIBLE, retry.getVisibility());

        // the page asks for a file: the chooser answers the activity, the page hands the file on
        Uri[][] chosen = new Uri[1][];
        shadow.getWebChromeClient().onShowFileChooser(system, value -> chosen[0] = value, null);
        ShadowActivity.IntentForResult chooser;
        // Other results started before it, such as permission requests, are skipped until the
        // chooser's intent is reached.
        do {
            chooser = shadowOf(mActivity).getNextStartedActivityForResult();
        } while (!Intent.ACTION_CHOOSER.equals(chooser.intent.getAction()));
        Uri file = Uri.parse("content://media/external/images/1");
        shadowOf(mActivity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        // The page's callback must get exactly the one Uri that the chooser returned.
        assertArrayEquals(new Uri[]{file}, chosen[0]);

        // The bridge registered under the name android is fetched, and its methods are called as
        // page script would call them.
        WzJsAndroidCallbackApi api = (WzJsAndroidCallbackApi) shadow.getJavascriptInterface("android");
        // toNavTab("2") must open the sign page, taskGoBack must return to the web page, and
        // gameAndFastDetail must open a fast task detail whose arguments carry senseCode 7.
        api.toNavTab("2");
        page(WzSignFragment.class);
        api.taskGoBack();
        page(WzTaskWebViewFragment.class);
        api.gameAndFastDetail("101", "1", "7");
        View fast = page(WzFastTaskDetailFragment.class);
        assertEquals("7", FragmentMgr.getInstance().getCurFragment().getArguments().getString("senseCode"));
        assertTrue(await(() -> text(fast, "注册记账本") != null));
    }
}
