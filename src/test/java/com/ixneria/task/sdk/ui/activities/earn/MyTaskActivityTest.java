/*
 * Checks the My Tasks screen against records the server keeps from earlier actions. The test first
 * grabs fast task 101 in its detail screen and opens game 201's detail, destroying each screen
 * afterwards. It then opens MyTaskActivity and reads both tabs of its view pager. On each tab it
 * clicks a row and checks which activity and extras would be started. The order matters, since the
 * lists only hold what those earlier screens reported to the server.
 */
package com.ixneria.task.sdk.ui.activities.earn;

import static com.ixneria.task.sdk.EarnViews.await;
import static com.ixneria.task.sdk.EarnViews.click;
import static com.ixneria.task.sdk.EarnViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixneria.task.sdk.R;
import com.syrovia.xmhard.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/** My tasks: the grabbed fast task and the played game, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MyTaskActivityTest {

    @Before
    public void setUp() {
        // Clears records from other tests, so only the task grabbed and the game opened here are
        // listed.
        TestServer.reset();
    }

    @Test
    public void listsMyScreenshotAndGameTasks() {
        // the user grabs fast task 101 and opens game 201
        ActivityController<FastTaskDetailActivity> fast = Robolectric.buildActivity(FastTaskDetailActivity.class,
                new Intent().putExtra("taskFastId", "101").putExtra("senseCode", "1")).setup();
        TextView grab = fast.get().findViewById(R.id.task_detail_btn_status);
        // The grab label appears once the detail has loaded and the task is still free to take.
        assertTrue(await(() -> "立即抢占任务".equals(grab.getText().toString())));
        grab.performClick();
        // After a successful grab the same button turns into the submit action, which shows the
        // server recorded the grab.
        assertTrue(await(() -> "提交任务".equals(grab.getText().toString())));
        // The detail screens are closed fully so they do not linger and start activities while
        // MyTaskActivity is checked.
        fast.pause().stop().destroy();
        ActivityController<GameDetailActivity> game = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent().putExtra("taskGameId", "201").putExtra("senseCode", "1")).setup();
        // Waiting for the game name shows the detail request reached the server, which is what
        // puts the game in the game tab.
        assertTrue(await(() -> "消除大师".equals(((TextView) game.get().findViewById(R.id.tv_game_name)).getText().toString())));
        game.pause().stop().destroy();

        ActivityController<MyTaskActivity> controller = Robolectric.buildActivity(MyTaskActivity.class).setup();
        MyTaskActivity activity = controller.get();
        View pager = activity.findViewById(R.id.view_pager);
        // screenshot tasks, tab "全部": the grabbed task, in progress
        assertTrue(await(() -> text(pager, "注册记账本") != null));
        // Goes up two parents from the title text to reach the row view that holds the status
        // label.
        View row = (View) text(pager, "注册记账本").getParent().getParent();
        assertEquals("进行中", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // the record brings its detail page
        click(pager, "注册记账本");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskWebViewActivity.class.getName(), detail.getComponent().getClassName());
        // The fast-task detail opens as a web page whose relative URL carries the task id as
        // taskFastId.
        assertEquals("task/fastDetail.html?taskFastId=101", detail.getStringExtra("url"));

        // The right radio button switches the pager to the game tab.
        activity.findViewById(R.id.right_radio_button).performClick();
        assertTrue(await(() -> text(pager, "消除大师") != null));
        click(pager, "消除大师");
        detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The game row opens the native game detail with its id in the taskGameId extra.
        assertEquals("201", detail.getStringExtra("taskGameId"));
        controller.pause().stop().destroy();
    }
}
