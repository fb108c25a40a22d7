/*
 * Tests binding a phone number by SMS code against the test server. setUp resets the server and
 * opens HzztBindPhoneActivity; the tests then type into the phone and code fields and press the
 * send and bind buttons. StubServer.smsCode reads the code the server issued for a number, which
 * lets the tests send a right or a wrong code. The last test also hosts the mine fragment, so that
 * the bound number can be seen showing up there after the activity closes.
 */
package com.ixneria.task.sdk.ui.activities.mine;

import static com.syrovia.xmhard.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.Screens;
import com.ixneria.task.sdk.TestUi;
import com.ixneria.task.sdk.ui.fragments.mine.HzztMineFragment;
import com.syrovia.xmhard.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Binding a phone number with the code the stand-in server sends. */
@RunWith(RobolectricTestRunner.class)
public class HzztBindPhoneActivityTest {
    /**
     * An eleven-digit number that passes the screen's format check.
     */
    private static final String PHONE = "13800138000";
    private HzztBindPhoneActivity mActivity;

    @Before
    public void setUp() {
        TestServer.reset();
        mActivity = Screens.open(Robolectric.buildActivity(HzztBindPhoneActivity.class)).get();
    }

    @After
    public void tearDown() {
        Screens.closeAll(); // stops the resend countdown
    }

    @Test
    public void phoneIsCheckedBeforeAnyRequest() {
        // Sending with an empty phone field stops at a toast before any request.
        mActivity.findViewById(R.id.tv_send_sms).performClick();
        assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
        // This number is refused by the format check, so binding stops before the code check.
        input(R.id.et_input_phone, "12800138000");
        mActivity.findViewById(R.id.btn_bind_phone).performClick();
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        input(R.id.et_input_phone, PHONE);
        mActivity.findViewById(R.id.btn_bind_phone).performClick();
        assertEquals("请输入短信验证码！", ShadowToast.getTextOfLatestToast());
        // No code was ever issued for the valid number, which shows none of the failed checks
        // reached the server.
        assertEquals(null, StubServer.smsCode(PHONE));
    }

    @Test
    public void sendCodeCountsDownAndAWrongCodeShowsTheServersMessage() {
        TextView send = mActivity.findViewById(R.id.tv_send_sms);
        input(R.id.et_input_phone, PHONE);
        send.performClick();
        // Waits for both the issued code and the button text ending in "s", which is the
        // countdown.
        assertTrue(await(() -> StubServer.smsCode(PHONE) != null && send.getText().toString().endsWith("s")));
        // The send button stays disabled while the countdown runs, so a second code cannot be
        // requested.
        assertFalse(send.isEnabled());

        input(R.id.et_input_sms, "1" + StubServer.smsCode(PHONE)); // seven digits: never the code
        mActivity.findViewById(R.id.btn_bind_phone).performClick();
        assertTrue(await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A rejected code shows the server's message and keeps the screen open for another try.
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void bindingWithTheCodeClosesAndUpdatesMine() {
        // The mine fragment is hosted first so that its list is live when the binding result
        // arrives.
        HzztMineFragment mine = TestUi.host(new HzztMineFragment());
        RecyclerView middle = mine.getView().findViewById(R.id.middle_recycler_view);
        // Two rows in the middle list mark the fragment as loaded before binding starts.
        assertTrue(await(() -> middle.getAdapter().getItemCount() == 2));

        input(R.id.et_input_phone, PHONE);
        mActivity.findViewById(R.id.tv_send_sms).performClick();
        assertTrue(await(() -> StubServer.smsCode(PHONE) != null));
        input(R.id.et_input_sms, StubServer.smsCode(PHONE));
        mActivity.findViewById(R.id.btn_bind_phone).performClick();
        assertTrue(await(() -> mActivity.isFinishing()));
        assertTrue(await(() -> {
            RecyclerView.ViewHolder row = middle.findViewHolderForAdapterPosition(0);
            // The bound number shows masked: the first three and last four digits, with four stars
            // between.
            return row != null && "138****8000".equals(((TextView) row.itemView.findViewById(R.id.tv_desc)).getText().toString());
        }));
    }

    private void input(int id, String text) {
        ((EditText) mActivity.findViewById(id)).setText(text);
    }
}
