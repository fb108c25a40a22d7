/*
 * Opens the fast task detail screen with a task id and a sense code, then drives it through the
 * EarnViews helpers, which search only shown views and let the main looper run until a label or
 * toast appears. A test may edit StubServer.data before opening the screen to shape the task's
 * steps or its grab lifetime. The status button moves from grab to submit to pending review, and
 * submitting is refused until every step has its image or text. The image step is answered by
 * returning a small cache file from the picker. The tall screen from @Config lets the list lay out
 * all of the edited task's rows.
 */
package com.ixneria.task.sdk.ui.activities.earn;

import static com.ixneria.task.sdk.EarnViews.await;
import static com.ixneria.task.sdk.EarnViews.idle;
import static com.ixneria.task.sdk.EarnViews.shown;
import static com.ixneria.task.sdk.EarnViews.text;
import static com.ixneria.task.sdk.EarnViews.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.Screens;
import com.ixneria.task.sdk.entity.earn.TaskDetailBean;
import com.syrovia.xmhard.TestServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** The fast task detail: load, grab, the step checks before submitting, image upload and the status button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FastTaskDetailActivityTest {

    @Before
    public void setUp() {
        // Reset restores the server data, so step lists and fastTaskHours changed by one test do
        // not reach the next.
        TestServer.reset();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * senseCode "1" is sent along with every id opened here.
     */
    private FastTaskDetailActivity open(String taskFastId) {
        Intent intent = new Intent().putExtra("taskFastId", taskFastId).putExtra("senseCode", "1");
        return Screens.open(Robolectric.buildActivity(FastTaskDetailActivity.class, intent)).get();
    }

    private static boolean button(Activity a, String label) {
        TextView button = a.findViewById(R.id.task_detail_btn_status);
        // Waits, letting the looper run, until the status button shows exactly this label, and
        // returns whether it did.
        return await(() -> label.equals(button.getText().toString()));
    }

    /** Taps the image step's button; the system picker answers with a file, which is uploaded and shown. */
    private static void pickImage(FastTaskDetailActivity a, View root) throws Exception {
        shown(root, R.id.iv_select_image).performClick();
        idle();
        // The tap must start an ACTION_PICK for a result; the answer is delivered back through the
        // shadow.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File shot = new File(a.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // The file starts with the usual PNG signature bytes followed by a few filler bytes.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        // The upload counts as done when the display view for the picked image is shown.
        assertTrue(await(() -> shown(root, R.id.iv_display_select_image) != null));
    }

    /** The text field of the step showing this description. */
    private static EditText field(View root, String step) {
        // Walks up from the step's description until an ancestor holds a text field, then returns
        // that field, so each step's own row is used.
        View v = text(root, step);
        while (v.findViewById(R.id.et_upload_text) == null) v = (View) v.getParent();
        return v.findViewById(R.id.et_upload_text);
    }

    @Test
    public void grabThenSubmitAfterEveryStepIsDone() throws Exception {
        // seven steps, two of them text: the list keeps five spare rows, so the reload after the grab
        // shows the phone step in the row that showed the nickname step
        JsonArray steps = StubServer.data().getAsJsonArray("fastTasks").get(0).getAsJsonObject().getAsJsonArray("steps");
        // Takes out the image step at index 2 and adds it back after the four new steps. Steps
        // whose text starts with the fill-in prefix get isUploadText 1; the others get a url.
        // Three original steps minus one plus four plus one gives the seven in the comment above.
        JsonElement image = steps.remove(2);
        for (String step : new String[]{"打开链接领券", "填写注册的昵称", "打开链接关注", "打开链接评分"}) {
            JsonObject added = new Gson().fromJson(step.startsWith("填写") ? "{\"isUploadText\":1}" : "{\"url\":\"https://a.example/\"}", JsonObject.class);
            added.addProperty("stepDesc", step);
            steps.add(added);
        }
        steps.add(image);
        FastTaskDetailActivity a = open("101");
        View root = a.getWindow().getDecorView();
        View status = a.findViewById(R.id.task_detail_btn_status);
        // Before the grab, the button offers the grab and the header shows the title, the 1.50
        // reward, the review tag and the notice text.
        assertTrue(button(a, "立即抢占任务"));
        assertNotNull(text(root, "注册记账本"));
        assertNotNull(text(root, "+1.50元"));
        assertNotNull(text(root, "秒审"));
        assertTrue(((TextView) a.findViewById(R.id.task_detail_notice)).getText().toString().contains("请使用未注册过的手机号"));
        // the header spans the list, which ends above the button
        View list = a.findViewById(R.id.recycle_view);
        assertEquals(list.getWidth(), a.findViewById(R.id.ll_fast_task_header).getWidth());
        assertTrue(list.getBottom() <= status.getTop());

        // The first click grabs the task, so the label becomes submit and the count description is
        // shown. Submitting at once is then refused because the steps are empty.
        status.performClick();
        assertTrue(button(a, "提交任务"));
        assertTrue(a.findViewById(R.id.task_detail_count_desc).isShown());
        status.performClick();
        assertTrue(toasted("还有步骤未完成，请补全资料提交任务"));

        pickImage(a, root);

        // the phone step asks for a phone number, so it must be one; each step keeps its own text
        EditText phone = field(root, "填写注册的手机号");
        // "12345" fails the phone check, so the valid number is only set after the nickname, which
        // shows that each field keeps its own text.
        phone.setText("12345");
        status.performClick();
        assertTrue(toasted("请填写正确的手机号码！"));
        field(root, "填写注册的昵称").setText("小明");
        phone.setText("13800138000");
        // a removed image is not sent
        shown(root, R.id.iv_select_image).performClick();
        idle();
        status.performClick();
        assertTrue(toasted("还有步骤未完成，请补全资料提交任务"));
        pickImage(a, root);
        status.performClick();
        assertTrue(toasted("提交任务成功"));
        // After a successful submit, the button moves to pending review, the nickname stays on
        // screen, and tapping the button only toasts.
        assertTrue(button(a, "待审核"));
        assertNotNull(text(root, "小明"));
        status.performClick();
        assertTrue(toasted("正在审核中！请耐心等待审核结果。"));
    }

    @Test
    public void stepsWaitForTheGrabAndAnExpiredGrabShowsExpired() {
        // A negative fastTaskHours makes the grab already expired, so tapping save-image before
        // the grab toasts, and the grab itself ends on the expired label.
        StubServer.data().addProperty("fastTaskHours", -1);
        FastTaskDetailActivity a = open("102");
        View root = a.getWindow().getDecorView();
        assertTrue(button(a, "立即抢占任务"));
        shown(root, R.id.tv_save_image).performClick();
        assertTrue(toasted("请先抢占任务！"));

        a.findViewById(R.id.task_detail_btn_status).performClick();
        assertTrue(button(a, "已失效"));
    }

    @Test
    public void unknownTaskShowsTheServerMessageAndAnAnswerWithoutTaskNoSteps() {
        FastTaskDetailActivity a = open("999");
        assertTrue(toasted("任务不存在"));
        // A bean without its task part still lists a step, yet no row for that step may appear.
        a.taskDetailInfo(new Gson().fromJson("{\"taskFastStepList\":[{\"stepDesc\":\"填写手机号\",\"isUploadText\":1}]}",
                TaskDetailBean.class));
        idle();
        assertNull(text(a.getWindow().getDecorView(), "填写手机号"));
    }
}
