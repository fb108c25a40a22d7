/*
 * Launches the main screen through Screens.open against a freshly reset server and checks its
 * five-page pager and bottom bar. It also checks tab changes made through EventBus and new
 * intents, the latest-task banner and its dialog, and what launch sends to the server: the OAID,
 * the push ID and the location. Further tests cover the permission refusal flow, mini-game coin
 * requests and back. The location tests depend on permissions being granted and a GPS fix being
 * set before the location code runs. tearDown resets RxJava's scheduler hooks and closes the
 * opened screens, so neither leaks into the next test.
 */
package com.ixneria.task.sdk.ui.activities;

import static com.syrovia.xmhard.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.http.HzztYwHttpClient;
import com.ixneria.core.permission.PermissionFragment;
import com.ixneria.core.widget.HzztBottomNavView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.Screens;
import com.ixneria.task.sdk.ServerUser;
import com.ixneria.task.sdk.TestUi;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.http.EarnMoneyService;
import com.ixneria.task.sdk.ui.adapter.TabPagerAdapter;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.MyTaskActivity;
import com.ixneria.task.sdk.ui.fragments.earn.HzztEarnFragment;
import com.ixneria.task.sdk.ui.fragments.invite.HzztInviteFragment;
import com.ixneria.task.sdk.utils.LocationUtils;
import com.ledong.lib.leto.Leto;
import com.mgc.leto.game.base.mgc.thirdparty.MintageRequest;
import com.syrovia.xmhard.TestServer;

import cn.jpush.android.api.JPushInterface;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launcher screen: its tabs, the latest-task banner and what it starts at launch, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HzztMainActivityTest {
    /**
     * The permissions the screen asks for; the denied test answers each with PERMISSION_DENIED, in
     * this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Kept so a test can deliver a new intent to the running screen.
     */
    private ActivityController<HzztMainActivity> mController;

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @After
    public void tearDown() {
        // Undoes the trampoline IO scheduler that aFailedFixUploadsNoLocation sets; otherwise
        // later tests would run their IO work on the calling thread.
        RxJavaPlugins.reset();
        Screens.closeAll();
    }

    private HzztMainActivity launch() {
        mController = Screens.open(Robolectric.buildActivity(HzztMainActivity.class));
        return mController.get();
    }

    @Test
    public void tabsFollowTheBarTheEventAndANewIntent() {
        HzztMainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.main_view_page);
        ViewGroup footer = activity.findViewById(R.id.main_footer);
        // Five pages in the pager, the fourth (index 3) being the invite page.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("邀请", pager.getAdapter().getPageTitle(3));

        // Clicking the bar's fourth child moves the pager to index 3, and the latest-task banner
        // is gone on that tab.
        footer.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((TabPagerAdapter) pager.getAdapter()).getItem(3) instanceof HzztInviteFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_current_task).getVisibility());

        // type "1" also picks the earn tab's sub tab
        EventBus.getDefault().post(new EventMainTab(1, 2, "1"));
        // EventMainTab(1, 2, "1") selects main tab 1 and, through its type, sub tab 2 of the earn
        // page's own pager.
        await(() -> pager.getCurrentItem() == 1);
        HzztEarnFragment earn = (HzztEarnFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(1);
        ViewPager earnPager = earn.getView().findViewById(R.id.scroll_view);
        assertTrue(await(() -> earnPager.getCurrentItem() == 2));

        // A new intent carrying EventMainTab(4) moves both the pager and the bottom bar's checked
        // index to 4.
        mController.newIntent(new Intent(activity, HzztMainActivity.class).putExtra("eventMainTab", new EventMainTab(4)));
        assertEquals(4, pager.getCurrentItem());
        assertEquals(4, ((HzztBottomNavView) footer).getCheckedIndex());
    }

    @Test
    public void latestBannerOpensTheDialogAndItsTasks() {
        // the user has opened a game task
        HzztYwHttpClient.getInstance().getService(EarnMoneyService.class)
                .gameInfo(Collections.singletonMap("taskGameId", (Object) "201"))
                .subscribeOn(Schedulers.io()).blockingFirst();

        // The gameInfo call above makes the server hold task 201 as the latest, so the banner
        // appears once launch's request answers.
        HzztMainActivity activity = launch();
        View banner = activity.findViewById(R.id.rl_current_task);
        assertTrue(await(() -> banner.getVisibility() == View.VISIBLE));
        assertEquals("通关第20关得奖励", ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());

        banner.performClick();
        Dialog dialog = TestUi.shownDialog(R.id.latest_recycler_view);
        assertEquals("继续完成任务领奖励", ((TextView) dialog.findViewById(R.id.tv_top_desc)).getText().toString());
        // Tapping the first row starts the game detail for task 201 and closes the dialog.
        TestUi.clickItem((RecyclerView) dialog.findViewById(R.id.latest_recycler_view), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("taskGameId"));
        assertFalse(dialog.isShowing());

        // Reopening the dialog and tapping its play-all view starts the my-task screen instead.
        banner.performClick();
        TestUi.shownDialog(R.id.latest_recycler_view).findViewById(R.id.tv_play_all).performClick();
        assertEquals(MyTaskActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchSavesTheOaidAndBindsThePushId() {
        HzztMainActivity activity = launch();
        assertFalse(HzztSdkHelper.getInstance().getOaid().isEmpty());
        // The push registration ID must reach the server user's pushId field, which is checked
        // through ServerUser.
        assertTrue(await(() -> JPushInterface.getRegistrationID(activity).equals(ServerUser.get("pushId"))));
    }

    @Test
    public void grantedPermissionsUploadTheLocation() {
        // Permissions are granted and a fix at 30.5, 114.3 is set before launch, so the location
        // read during launch finds it; the latitude is compared within 1e-6.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);

        launch();
        assertTrue(await(() -> ServerUser.get("address") != null));
        assertEquals(30.5, ((JsonObject) ServerUser.get("address")).get("latitude").getAsDouble(), 1e-6);
    }

    @Test
    public void aFailedFixUploadsNoLocation() {
        // Launching before the permissions are granted keeps launch's own location pass from
        // uploading. The trampoline then makes any upload from initLocation run on this thread, so
        // a null address after the idle means none was made.
        launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS); // but the device has no fix
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline()); // an upload is made when asked
        new LocationUtils().initLocation();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ServerUser.get("address"));
    }

    @Test
    public void deniedForGoodLeadsToTheSettingsAndBack() {
        HzztMainActivity activity = launch();
        PermissionFragment request = (PermissionFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(HzztMainActivity.class.getName());
        int[] denied = new int[PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The fragment's own request code, read from its arguments, is needed for it to accept the
        // answer.
        request.onRequestPermissionsResult(request.getArguments().getInt("request_code"), PERMISSIONS, denied);

        // The refusal dialog's button starts the settings screen for a result. Once the
        // permissions are granted, returning RESULT_OK closes the dialog.
        Dialog refuse = TestUi.shownDialog(com.ixneria.core.R.id.tv_get_permission);
        refuse.findViewById(com.ixneria.core.R.id.tv_get_permission).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult settings =
                shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(settings);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertFalse(refuse.isShowing());
    }

    @Test
    public void miniGameCoinsAreReportedAndRefusalsPassedOn() {
        HzztMainActivity activity = launch();
        MintageRequest coins = new MintageRequest("g1", 50);
        Leto.getInstance().getThirdpartyMintage().requestMintage(activity, coins);
        assertTrue(await(() -> coins.getResult() != null));
        assertEquals(0, coins.getResult().getErrCode());
        // The server's gold goes from 2000 to 2050 when 50 coins are reported with errCode 0; a
        // request for 0 coins comes back with errCode 1.
        assertEquals(2050, ServerUser.get("gold"));

        MintageRequest none = new MintageRequest("g1", 0);
        Leto.getInstance().getThirdpartyMintage().requestMintage(activity, none);
        assertTrue(await(() -> none.getResult() != null));
        assertEquals(1, none.getResult().getErrCode());
    }

    @Test
    public void backClosesEveryScreen() {
        HzztMainActivity activity = launch();
        // One back key press finishes the main screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
