/*
 * Exercises the version check and CheckVersionDialogFragment. The "dialog" fragment can appear in
 * two ways. Either HzztMainActivity of app 10003 shows it after the server reports version 1.0.1
 * (code 2), or shown() places it directly on a plain activity using a VersionBean parsed from
 * JSON. The right button downloads the apk from the server's downloadUrl and then starts an
 * install intent. Before Android 10 the file goes to the public folder under
 * FileUtils.HU_NIU_EARN_PATH; when the target is API Q it goes to the app's own Downloads folder.
 * A failed download shows a toast and brings back the dialog's buttons.
 */
package com.ixneria.task.sdk.update;

import static com.ixneria.task.sdk.EarnViews.textOf;
import static com.syrovia.xmhard.TestServer.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixneria.core.Constants.SpConstants;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.utils.FileUtils;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.task.sdk.EarnViews;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.Screens;
import com.ixneria.task.sdk.ui.activities.HzztMainActivity;
import com.ixneria.task.sdk.ui.activities.mine.HzztSettingActivity;
import com.ixneria.task.sdk.update.entity.VersionBean;
import com.syrovia.xmhard.TestServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The version check: the server has 1.0.1 (code 2) for this 1.0.0 (code 1). */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerUtilTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @After
    public void tearDown() {
        HzztHttpClient.getInstance().setHaveNewVersion(false);
        Screens.closeAll();
    }

    /** Opens the main screen of app 10003, which offers the new version in its "dialog". */
    private static FragmentActivity offered() {
        // The stored app id must be 10003 before the activity starts, because the update check
        // runs only for that id.
        SpUtil.saveToShared(RuntimeEnvironment.getApplication(), SpConstants.SP_NAME, SpConstants.TASK_APPID, "10003");
        FragmentActivity activity = Screens.open(Robolectric.buildActivity(HzztMainActivity.class)).get();
        // The dialog is added under the tag "dialog" once the version response arrives. Callers
        // look it up by that tag.
        assertTrue(await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null));
        return activity;
    }

    @Test
    public void theMainScreenOfApp10003OffersTheNewVersion() {
        FragmentActivity activity = offered();
        View view = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        assertTrue(HzztHttpClient.getInstance().isHaveNewVersion());
        // The title spans from the installed version to the offered one: V1.0.0 and V1.0.1 give
        // "V1.0.0-V1.0.1".
        assertEquals("V1.0.0-V1.0.1", textOf(view, R.id.tv_update_title));
        assertTrue(textOf(view, R.id.tv_update_content).startsWith("1. 新增签到奖励"));
        assertEquals("暂不更新", textOf(view, R.id.tv_left_gray));
        // This is the non-forced case, so the left button postpones the update and removes the
        // dialog. The fragment manager drops it asynchronously, so the test waits.
        view.findViewById(R.id.tv_left_gray).performClick();
        assertTrue(await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") == null));

        // settings then no longer calls the installed version the latest
        HzztSettingActivity settings = Robolectric.buildActivity(HzztSettingActivity.class).setup().get();
        // With the new-version flag set, the settings version row shows only "V1.0.0" rather than
        // the text meaning up to date.
        assertEquals("V1.0.0", ((TextView) settings.findViewById(R.id.tv_version_detail)).getText().toString());
    }

    @Test
    public void theUpdateDownloadsTheServedApkToTheEndThenInstallsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permission and install permission are both granted up front, so the download
        // starts without prompts and ends by launching the installer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // as on a device, the public Download folder lies in the external storage (Robolectric keeps them apart)
        File apk = new File(FileUtils.HU_NIU_EARN_PATH + "hzzt_1.0.1.apk");
        // The external storage root is set to the grandparent of the apk file, so the Download
        // folder under it resolves to the same path the updater writes to.
        ShadowEnvironment.setExternalStorageDirectory(apk.getParentFile().getParentFile().toPath());
        FragmentActivity activity = offered();
        View view = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        view.findViewById(R.id.tv_right_red).performClick();
        // The right button switches the dialog into its progress state at once, before any bytes
        // arrive.
        assertTrue(textOf(view, R.id.tv_download_progress).startsWith("更新中"));
        // the downloader hands its messages to the main looper in batches, a few ms apart
        assertTrue(EarnViews.await(() -> "下载完成，点击安装".equals(textOf(view, R.id.tv_download_finish))));
        // The saved file must match the served apk byte for byte, which shows the download ran to
        // the end.
        assertArrayEquals(TestServer.fetch("download/hzzt_1.0.1.apk"),
                Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is handed over as a content URI with this provider authority, together with the
        // package-archive MIME type and ACTION_VIEW.
        assertEquals("com.syrovia.xmhard.versionProvider", install.getData().getAuthority());
    }

    @Test
    public void onAndroid10TheUpdateGoesToTheAppsDownloadFolder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // Raising targetSdkVersion to Q moves the download into the app's external files Downloads
        // folder instead of the public one.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.Q;
        FragmentActivity activity = offered();
        View view = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        view.findViewById(R.id.tv_right_red).performClick();
        assertTrue(EarnViews.await(() -> "下载完成，点击安装".equals(textOf(view, R.id.tv_download_finish))));
        assertTrue(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "hzzt_1.0.1.apk").isFile());
    }

    /** Shows the dialog for this version in a plain activity; returns its view. */
    private static View shown(FragmentActivity activity, String version) {
        Bundle bundle = new Bundle();
        // The fragment reads the version from this bundle key, as a serialized VersionBean.
        bundle.putSerializable("dialog_fragment_intent_key", new Gson().fromJson(version, VersionBean.class));
        CheckVersionDialogFragment.newInstance(bundle).show(activity.getSupportFragmentManager(), "dialog");
        // show() commits asynchronously. Running the main looper until idle attaches the fragment,
        // so getView is not null.
        shadowOf(Looper.getMainLooper()).idle();
        return ((CheckVersionDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
    }

    @Test
    public void aForcedUpdateOffersOnlyToQuit() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The JSON used here describes a forced update, so the left button offers to quit instead
        // of postponing.
        View view = shown(activity, "{\"isUpdate\":1,\"type\":1,\"versionName\":\"2.0.0\"}");
        assertEquals("退出应用", textOf(view, R.id.tv_left_gray));
        view.findViewById(R.id.tv_left_gray).performClick();
        // Quitting finishes the host activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedDownloadSaysSoAndOffersTheButtonsAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View view = shown(activity, "{\"isUpdate\":1,\"type\":1,\"versionName\":\"2.0.0\",\"downloadUrl\":\""
                + TestServer.start() + "download/hzzt_2.0.0.apk\"}"); // a file the server does not have
        view.findViewById(R.id.tv_right_red).performClick();
        // rl_operate, which holds the buttons, is hidden while the download runs.
        assertEquals(View.GONE, view.findViewById(R.id.rl_operate).getVisibility());
        assertTrue(EarnViews.await(() -> view.findViewById(R.id.rl_operate).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, view.findViewById(R.id.fl_progressbar).getVisibility());
        // After the failure the buttons return, the progress bar is hidden again, and a toast asks
        // the user to retry.
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
    }
}
