/*
 * Checks the settings screen in one pass: the version text, the two protocol links and logging
 * out. The activity is built with Robolectric setup rather than through Screens. The test reads
 * started intents from its shadow and checks the stored user id through SpUtil. The user id is
 * saved just before the log-out click, so that clearing it can be seen.
 */
package com.ixneria.task.sdk.ui.activities.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixneria.core.Constants;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.syrovia.xmhard.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings: version line, the protocol pages and log out. */
@RunWith(RobolectricTestRunner.class)
public class HzztSettingActivityTest {

    @Before
    public void setUp() {
        // Only starts the server; this screen needs no reset data.
        TestServer.start();
    }

    @Test
    public void versionProtocolPagesAndLogout() {
        HzztSettingActivity activity = Robolectric.buildActivity(HzztSettingActivity.class).setup().get();
        // Version name plus a label saying it is already the latest.
        assertEquals("V1.0.0（已是最新版本）", ((TextView) activity.findViewById(R.id.tv_version_detail)).getText().toString());

        activity.findViewById(R.id.ll_service_protocol).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskWebViewActivity.class.getName(), page.getComponent().getClassName());
        // Protocol pages open in the web screen with full portal addresses, so no web base is
        // added to them.
        assertEquals("https://portal.example/wzpage/protocol/serviceProtocol.html", page.getStringExtra("url"));
        activity.findViewById(R.id.ll_personal_policy).performClick();
        assertEquals("https://portal.example/wzpage/protocol/userProtocol.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // Stores a user id first so that logging out has something to clear.
        SpUtil.saveToShared(activity, Constants.SpConstants.SP_NAME, Constants.SpConstants.TASK_USER_ID, "100001");
        activity.findViewById(R.id.tv_login_out).performClick();
        // Log out leaves an empty string under the user id key and closes the screen.
        assertEquals("", SpUtil.getShareStr(activity, Constants.SpConstants.SP_NAME, Constants.SpConstants.TASK_USER_ID));
        assertTrue(activity.isFinishing());
    }
}
