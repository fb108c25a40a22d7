/*
 * Calls each public opener of HzztOpenTaskUtil from a plain host activity and reads the intents
 * Robolectric records for it, in the order they were started. Home and sign start their own
 * activities. The four withdraw, apprentice and team openers all start TaskWebViewActivity and
 * differ only in the relative page put in its url extra.
 */
package com.ixneria.task.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixneria.task.sdk.ui.activities.HzztMainActivity;
import com.ixneria.task.sdk.ui.activities.HzztSignActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.syrovia.xmhard.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK's public openers, as a host app calls them. */
@RunWith(RobolectricTestRunner.class)
public class HzztOpenTaskUtilTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void openersStartTheirScreens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HzztOpenTaskUtil.openHome(host);
        assertEquals(HzztMainActivity.class.getName(), next(host).getComponent().getClassName());
        HzztOpenTaskUtil.openSign(host);
        assertEquals(HzztSignActivity.class.getName(), next(host).getComponent().getClassName());

        HzztOpenTaskUtil.oneMoneyWithdraw(host);
        assertEquals("withdraw/oneMoneyWithdraw.html", web(host));
        HzztOpenTaskUtil.withdraw(host);
        assertEquals("withdraw/withdraw.html", web(host));
        HzztOpenTaskUtil.apprentice(host);
        assertEquals("apprentice/apprentice.html", web(host));
        HzztOpenTaskUtil.makeGroup(host);
        assertEquals("team/team.html", web(host));
    }

    /**
     * getNextStartedActivity takes intents off the shadow's queue, so each call here matches the
     * opener called just before it.
     */
    private static Intent next(Activity host) {
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Checks that the target is the web screen before returning the page it was asked to load.
     */
    private static String web(Activity host) {
        Intent intent = next(host);
        assertEquals(TaskWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }
}
