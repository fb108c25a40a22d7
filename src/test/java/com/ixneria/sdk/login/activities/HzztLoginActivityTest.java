/*
 * Checks the login screen under Robolectric against a reset test server. A WeChat login must
 * finish the screen, store a user id and open the main screen. After a denial of all permissions
 * the screen must ask no more, and the WeChat button must lead through a dialog to the app's
 * settings page. The agreement link must open the web screen, and back must exit only on a second
 * press. launchWithPermissions grants five permissions before setup, so those tests don't depend
 * on answering a permission request.
 */
package com.ixneria.sdk.login.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.ixneria.core.Constants;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.sdk.login.R;
import com.ixneria.task.sdk.ui.activities.HzztMainActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.syrovia.xmhard.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HzztLoginActivityTest {

    @Before
    public void setUp() {
        TestServer.reset();
    }

    private HzztLoginActivity launchWithPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(HzztLoginActivity.class).setup().get();
    }

    @Test
    public void wechatLoginStoresUserAndOpensMainScreen() {
        HzztLoginActivity activity = launchWithPermissions();
        activity.findViewById(R.id.wechat_auth_login).performClick();

        // Login finishes after the server answers, so the test waits for isFinishing before
        // reading the started intent.
        assertTrue(TestServer.await(activity::isFinishing));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HzztMainActivity.class.getName(), next.getComponent().getClassName());
        // The user id must be stored, non-empty, under the hzzt_task_sdk preferences.
        assertFalse(SpUtil.getShareStr(activity, "hzzt_task_sdk", "hzzt_task_user_id").isEmpty());
    }

    @Test
    public void permanentDenialAsksNoMoreAndWechatLeadsToSettings() {
        // Built without grants, so the screen's permission request at start is taken and answered
        // with every permission denied.
        HzztLoginActivity activity = Robolectric.buildActivity(HzztLoginActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        // The last request must still be the same object, meaning the denial led to no new
        // request.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());

        activity.findViewById(R.id.wechat_auth_login).performClick();
        // The button in the dialog must open the app details settings page, started for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_get_permission).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void agreementOpensWebScreenWithProtocol() {
        HzztLoginActivity activity = launchWithPermissions();
        activity.findViewById(R.id.user_agreement).performClick();

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Constants.UrlConstants.USER_PROTOCOL_URL, web.getStringExtra("url"));
    }

    @Test
    public void secondBackExits() {
        HzztLoginActivity activity = launchWithPermissions();
        activity.firstTime -= 3000; // opened 3 s ago (a back within 2 s of opening exits at once)
        activity.onBackPressed();
        // The first back only shows the toast and leaves the screen open; the second must finish
        // it.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
