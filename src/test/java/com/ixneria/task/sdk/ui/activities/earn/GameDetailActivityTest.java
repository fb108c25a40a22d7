/*
 * Drives the game detail screen for game 201 against the test server. setUp resets the server
 * data, opens the activity with the "taskGameId" and "senseCode" extras, and waits for the status
 * label before any test runs, so every test starts on a loaded page. The tests cover the loaded
 * info and ranks dialog, the failure view and its in-place recommendations, the
 * download-then-install flow behind the unknown-sources permission, and starting the game once it
 * is installed. Screens.closeAll in tearDown closes the screen and any dialogs.
 */
package com.ixneria.task.sdk.ui.activities.earn;

import static com.ixneria.task.sdk.EarnViews.await;
import static com.ixneria.task.sdk.EarnViews.click;
import static com.ixneria.task.sdk.EarnViews.count;
import static com.ixneria.task.sdk.EarnViews.text;
import static com.ixneria.task.sdk.EarnViews.textOf;
import static com.ixneria.task.sdk.EarnViews.toasted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.Screens;
import com.ixneria.task.sdk.presenter.earn.GameDetailPresenter;
import com.syrovia.xmhard.TestServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The game detail: info and account, reward tabs, the failure view with its recommendations, download and install. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class GameDetailActivityTest {
    /**
     * The activity opened in setUp for game 201, shared by every test.
     */
    private GameDetailActivity mActivity;
    /**
     * The decor view, so text lookups also find views outside the content layout.
     */
    private View mRoot;

    @Before
    public void setUp() {
        // Reset rather than start, so state written by an earlier test (registration, downloads)
        // does not leak in.
        TestServer.reset();
        Intent intent = new Intent().putExtra("taskGameId", "201").putExtra("senseCode", "1");
        mActivity = Screens.open(Robolectric.buildActivity(GameDetailActivity.class, intent)).get();
        mRoot = mActivity.getWindow().getDecorView();
        // The status label only shows this text once the detail answer has been applied, so
        // waiting here keeps the tests from reading empty views.
        assertTrue(await(() -> "我的信息".equals(textOf(mRoot, R.id.tv_game_status))));
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void showsGameAccountAndRewardTabsAndRanks() {
        assertEquals("消除大师", textOf(mRoot, R.id.tv_game_name));
        // The reward text shows the amount with two decimals and a currency suffix, as served for
        // game 201.
        assertEquals("+3.00元", textOf(mRoot, R.id.tv_game_total_reward));
        assertEquals("充值奖励按实际到账发放", textOf(mRoot, R.id.tv_game_charge_reward));
        assertNotNull(text(mRoot, "闯关奖励"));
        // the device grid parsed from accountInfo: device id and user id
        assertEquals(2, count(mActivity.findViewById(R.id.recycle_view_account_info), R.id.tv_value));

        // Tapping a reward step opens a ranks dialog for that step, which is then the latest
        // dialog Robolectric tracked.
        click(mRoot, "通关第5关");
        Dialog ranks = ShadowDialog.getLatestDialog();
        assertTrue(ranks.isShowing());
        assertNotNull(text(ranks.getWindow().getDecorView(), "玩家A**"));
    }

    @Test
    public void failureViewRecommendsGamesThatReloadInPlace() {
        // Calls the failure callback directly with a reason, as the presenter would, instead of
        // making the server refuse the device.
        mActivity.getDeviceInfoFail("该设备已参与过此任务");
        assertTrue(mActivity.findViewById(R.id.game_error_view).isShown());
        assertEquals("该设备已参与过此任务", textOf(mRoot, R.id.tv_reason));
        // With the failure view up, the download button is disabled so the failed device cannot
        // fetch the game.
        assertFalse(mActivity.findViewById(R.id.tv_download).isEnabled());
        // recommendations come from /api/task/game/rec/list: the other two games
        View rec = mActivity.findViewById(R.id.rec_recycler_ver);
        assertTrue(await(() -> count(rec, R.id.iv_game_icon) == 2));

        // Clicking a recommendation reloads this same activity with the other game instead of
        // starting a new screen, so the name changes and the failure view is hidden again.
        click(rec, "仙侠传说");
        assertTrue(await(() -> "仙侠传说".equals(textOf(mRoot, R.id.tv_game_name))));
        assertFalse(mActivity.findViewById(R.id.game_error_view).isShown());
    }

    @Test
    public void downloadsTheServedGameToItsPathThenInstallsAfterUnknownSourcesAreAllowed() throws Exception {
        // The download path lives on external storage, which must read as mounted or the download
        // cannot start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPackageManager pm = shadowOf(mActivity.getPackageManager());
        // Installs are not yet allowed, so finishing the download must first send the user to the
        // unknown-sources settings.
        pm.setCanRequestPackageInstalls(false);
        // the account is registered, so the panel offers "重新下载", which switches to the progress
        mActivity.findViewById(R.id.tv_download_game).performClick();
        // The click swaps the button to the progress display, starting at 0% before any bytes
        // arrive.
        assertEquals("0%", textOf(mRoot, R.id.tv_download));
        assertTrue(mActivity.findViewById(R.id.pb_progressbar).isShown());
        // The label turns to the start-task text only after the download has finished.
        assertTrue(await(() -> "开始任务".equals(textOf(mRoot, R.id.tv_download))));

        // the game's file, as the server serves it, in <download dir>/<taskGameId>.apk
        File apk = new File(new GameDetailPresenter(mActivity, mActivity).getDownLoadPath("201"));
        assertEquals("201.apk", apk.getName());
        // The saved file must match the served file byte for byte, which shows the whole body was
        // written.
        assertArrayEquals(TestServer.fetch("download/xiaochu.apk"), Files.readAllBytes(apk.toPath()));
        ShadowActivity.IntentForResult ask = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.getAction());
        // 101 is the request code the activity uses for the unknown-sources request; the result
        // must come back with it to trigger the install.
        assertEquals(101, ask.requestCode);
        // Allowing installs before delivering RESULT_OK makes the activity go on to the install
        // intent instead of asking again.
        pm.setCanRequestPackageInstalls(true);
        shadowOf(mActivity).receiveResult(ask.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through a content URI from this FileProvider authority rather
        // than a file URI.
        assertEquals("com.syrovia.xmhard.taskGameFileProvider", install.getData().getAuthority());
    }

    @Test
    public void startGameAsksForTheDownloadUntilTheGameIsInstalled() {
        mActivity.findViewById(R.id.tv_start_game).performClick();
        // With the package not installed, starting the game only shows a toast asking for download
        // and install.
        assertTrue(toasted("请下载安装"));
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.xiaochu";
        ShadowPackageManager pm = shadowOf(mActivity.getPackageManager());
        // Installing the package alone is not enough; the launcher ResolveInfo below is what lets
        // a launch intent for it resolve.
        pm.installPackage(game);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = game.packageName;
        launcher.activityInfo.name = "com.example.xiaochu.MainActivity";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(game.packageName), launcher);

        mActivity.findViewById(R.id.tv_start_game).performClick();
        // Once installed, starting the game launches the package's launcher activity.
        assertEquals(new ComponentName(game.packageName, "com.example.xiaochu.MainActivity"),
                shadowOf(mActivity).getNextStartedActivity().getComponent());
    }
}
