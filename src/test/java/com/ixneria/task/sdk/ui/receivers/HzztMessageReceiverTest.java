/*
 * Covers the two halves of a custom push message. The first half is the broadcast receiver, which
 * turns a matching payload into a system notification. The second half is HzztTranslucentActivity,
 * which reads the JpushMessageInfo from the tap intent, starts the target screen, finishes itself
 * and reports the click. push() sends the broadcast the way the push SDK would. open() skips the
 * notification and builds the trampoline intent directly from a Gson-parsed message. route() adds
 * the check that earn-tab routes use tab index 1.
 */
package com.ixneria.task.sdk.ui.receivers;

import static com.syrovia.xmhard.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixneria.task.sdk.TestUi;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.entity.JpushMessageInfo;
import com.ixneria.task.sdk.ui.activities.HzztMainActivity;
import com.ixneria.task.sdk.ui.activities.HzztTranslucentActivity;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.syrovia.xmhard.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A JPush custom message: the notification, then the trampoline that routes the tap. */
@RunWith(RobolectricTestRunner.class)
public class HzztMessageReceiverTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void customMessagePostsANotificationWhoseTapRoutesAndIsReported() {
        NotificationManager manager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        // A payload whose yw_sdk flag is "0" belongs to another sender and must not produce a
        // notification.
        push("{\"yw_sdk\":\"0\",\"title\":\"别家的\"}");
        // The main looper is run until idle before counting, so a delayed post would still be
        // caught and the zero count is meaningful.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());

        // A payload with yw_sdk "1" is handled. Its messagePushId "m7" comes back later in the
        // click report.
        push("{\"yw_sdk\":\"1\",\"messagePushId\":\"m7\",\"title\":\"新任务\",\"content\":\"快来赚钱\",\"operater\":\"task_fast\"}");
        // Posting happens asynchronously, so the count is awaited rather than read at once.
        assertTrue(await(() -> shadowOf(manager).size() == 1));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新任务", shadowOf(notification).getContentTitle().toString());

        // The saved intent behind the notification's PendingIntent is the one a tap would deliver,
        // so the trampoline is created with it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        HzztTranslucentActivity trampoline = Robolectric.buildActivity(HzztTranslucentActivity.class, tap).create().get();
        Intent main = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(HzztMainActivity.class.getName(), main.getComponent().getClassName());
        // Operater task_fast leads to earn sub-tab 0. The route() checks below cover the other two
        // sub-tabs.
        assertEquals(0, ((EventMainTab) main.getSerializableExtra("eventMainTab")).getSubIndex());
        assertTrue(trampoline.isFinishing());
        // The click report is sent after the trampoline finishes. It reaches the server as
        // /api/push/click with the push id m7.
        assertTrue(await(() -> TestUi.reported("/api/push/click m7")));
    }

    @Test
    public void trampolineRoutesByOperater() {
        // earn sub-tabs: 1 game, 2 gold (0 app: the tap above)
        assertEquals(1, route("task_game").getSubIndex());
        // route() has already asserted tab index 1 for each of these, so only the sub index is
        // compared here.
        assertEquals(2, route("task_gold").getSubIndex());
        Intent fast = open("{\"operater\":\"task_fast_detail\",\"taskId\":\"101\",\"senseCode\":\"s\"}");
        assertEquals(FastTaskDetailActivity.class.getName(), fast.getComponent().getClassName());
        // The task id is passed under a key that depends on the route: taskFastId for fast tasks,
        // and taskGameId for games (below).
        assertEquals("101", fast.getStringExtra("taskFastId"));
        Intent game = open("{\"operater\":\"task_game_detail\",\"taskId\":\"201\",\"senseCode\":\"s\"}");
        assertEquals(GameDetailActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("201", game.getStringExtra("taskGameId"));
        Intent web = open("{\"operater\":\"web_url\",\"url\":\"https://service.example/a.html\"}");
        assertEquals(TaskWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://service.example/a.html", web.getStringExtra("url"));
        Intent other = open("{\"operater\":\"unknown\"}");
        assertEquals(HzztMainActivity.class.getName(), other.getComponent().getClassName());
        // An unknown operater still opens the main screen, but without a tab event, so no tab is
        // selected.
        assertNull(other.getSerializableExtra("eventMainTab"));
        // A missing operater falls back to the main screen, the same as an unknown one.
        Intent none = open("{\"title\":\"新任务\"}"); // a push without an operater
        assertEquals(HzztMainActivity.class.getName(), none.getComponent().getClassName());
    }

    private void push(String json) {
        // The broadcast is limited to this app's package, so only the app's own receiver gets it.
        // The payload travels in the push SDK's EXTRA key.
        mApp.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .setPackage(mApp.getPackageName()).putExtra("cn.jpush.android.EXTRA", json));
    }

    private static EventMainTab route(String operater) {
        Intent main = open("{\"operater\":\"" + operater + "\"}");
        EventMainTab tab = (EventMainTab) main.getSerializableExtra("eventMainTab");
        // Every earn route targets main tab 1. Only the sub index varies.
        assertEquals(1, tab.getTabIndex());
        return tab;
    }

    private static Intent open(String json) {
        // Parses the JSON into the same JpushMessageInfo type the receiver would attach. It
        // returns the first intent the trampoline starts during create, or null if it starts none.
        Intent intent = new Intent().putExtra("jpush_message_info", new Gson().fromJson(json, JpushMessageInfo.class));
        return shadowOf(Robolectric.buildActivity(HzztTranslucentActivity.class, intent).create().get()).getNextStartedActivity();
    }
}
