/*
 * Runs HzztSignPresenter.signApply three times against the test server and records, as strings in
 * mCalls, which method of the view interface each answer reaches. Toggling needWechat in the
 * server's sign data picks the first outcome. A second sign on the same day is then refused with
 * the server's message. Each step waits until mCalls has grown by one, so the calls are checked in
 * order.
 */
package com.ixneria.task.sdk.presenter.sign;

import static com.syrovia.xmhard.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixneria.task.sdk.IView.sign.IHzztSignView;
import com.ixneria.task.sdk.entity.HzztSignInfo;
import com.ixneria.task.sdk.entity.SignResultInfo;
import com.syrovia.xmhard.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** signApply's three outcomes, as the server decides them: WeChat first (200043), signed, refused the same day. */
@RunWith(RobolectricTestRunner.class)
public class HzztSignPresenterTest {
    /**
     * Every view method that matters here appends a tag, plus the message where there is one, so
     * an unexpected error path shows up in the failed assertion.
     */
    private final List<String> mCalls = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.reset();
    }

    @Test
    public void signApplyAsksForWechatThenSignsOnceADay() {
        HzztSignPresenter presenter = new HzztSignPresenter(Robolectric.buildActivity(Activity.class).setup().get(), new View());

        // With needWechat set, the server answers that WeChat is needed first, and the presenter
        // calls signWithOutWechat.
        StubServer.data().getAsJsonObject("sign").addProperty("needWechat", true);
        presenter.signApply();
        assertTrue(await(() -> mCalls.size() == 1));
        assertEquals("wechat", mCalls.get(0));

        // Clearing the flag lets the same presenter sign, which reaches signApplySuccess.
        StubServer.data().getAsJsonObject("sign").addProperty("needWechat", false);
        presenter.signApply();
        assertTrue(await(() -> mCalls.size() == 2));
        assertEquals("signed", mCalls.get(1));

        // A third call on the same day reaches canNotSign with the server's refusal text.
        presenter.signApply();
        assertTrue(await(() -> mCalls.size() == 3));
        assertEquals("refused 今日已签到，明天再来吧", mCalls.get(2));
    }

    /**
     * Only the sign, refusal and error callbacks record anything; the other four stay empty
     * because signApply is not expected to reach them.
     */
    private class View implements IHzztSignView {
        @Override
        public void signWithOutWechat() {
            mCalls.add("wechat");
        }

        @Override
        public void signApplySuccess(SignResultInfo info) {
            mCalls.add("signed");
        }

        @Override
        public void canNotSign(String msg) {
            mCalls.add("refused " + msg);
        }

        @Override
        public void onError(String msg) {
            mCalls.add("error " + msg);
        }

        @Override
        public void onRequestError(String msg) {
            mCalls.add("request error " + msg);
        }

        @Override
        public void signActivityInfo(HzztSignInfo info) {
        }

        @Override
        public void signExtractSuccess(SignResultInfo info) {
        }

        @Override
        public void gameTaskRewardSuccess() {
        }

        @Override
        public void incentiveRewardSuccess() {
        }
    }
}
