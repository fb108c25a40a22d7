/*
 * Drives the demo host activity under Robolectric against the test server and checks what its
 * labels and started intents show after each click. Each test starts from a reset server and waits
 * until the gold label reads 2000, so the member info has loaded. One test follows the money
 * through a cash reward, a gold reward, an exchange and an exchange refresh. The other clicks the
 * nine page buttons and checks that each one starts the overlay with its own pageTag.
 */
package com.ixneria.game.sdk;

import static com.ixneria.task.sdk.EarnViews.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.syrovia.xmhard.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The demo host: member info, the reward and exchange buttons against the server, and the nine page buttons. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyActivityTest {
    private ThirdPartyActivity mActivity;

    @Before
    public void setUp() {
        // Reset first so each test starts with the same member, 2000 gold and 0.30 cash, which the
        // arithmetic below depends on.
        TestServer.reset();
        mActivity = Robolectric.buildActivity(ThirdPartyActivity.class).setup().get();
        // The member info arrives after a request, so the labels are read only once the gold label
        // has been filled.
        assertTrue(await(() -> "金币:2000".equals(text(R.id.text_gold))));
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
    }

    @Test
    public void rewardsAndExchangeRefreshTheMemberInfo() {
        assertEquals("用户ID:100001", text(R.id.userid));
        assertEquals("昵称:", text(R.id.nick));
        assertEquals("现金:0.30", text(R.id.text_cash));

        click(R.id.btn_add_cash);
        // The cash reward adds 0.60 here, so 0.30 becomes 0.90.
        assertTrue(await(() -> "现金:0.90".equals(text(R.id.text_cash))));

        // a game reward of 0..299 gold (the server refuses 0, which the screen only logs, so try again then)
        for (int i = 0; i < 3 && "金币:2000".equals(text(R.id.text_gold)); i++) {
            // Clearing the log stops an error from an earlier try from ending this try's wait at
            // once.
            ShadowLog.clear();
            click(R.id.btn_add_gold);
            // Waits until the gold changed or a request error was logged under the tester tag; its
            // result is ignored because the loop condition decides whether to click again.
            await(() -> !"金币:2000".equals(text(R.id.text_gold)) || ShadowLog.getLogsForTag("tester").stream()
                    .anyMatch(log -> log.msg.startsWith("onRequestError")));
        }
        // substring(3) drops the three-character label prefix, so "金币:2150" gives 2150.
        int gold = Integer.parseInt(text(R.id.text_gold).substring(3));
        assertTrue(gold > 2000 && gold < 2300);

        // 200 or 126 gold become 2.00 or 1.26 yuan
        click(R.id.btn_exchange);
        // Either exchange amount passes; from 2150 the label becomes 1950 or 2024.
        assertTrue(await(() -> text(R.id.text_gold).equals("金币:" + (gold - 200))
                || text(R.id.text_gold).equals("金币:" + (gold - 126))));
        String left = text(R.id.text_gold);
        // Cash was 0.90, so adding 2.00 or 1.26 gives 2.90 or 2.16.
        assertTrue(text(R.id.text_cash).matches("现金:(2\\.90|2\\.16)"));

        ((TextView) mActivity.findViewById(R.id.text_gold)).setText("");
        click(R.id.btn_exchange_info);
        assertTrue(await(() -> left.equals(text(R.id.text_gold))));
    }

    @Test
    public void pageButtonsOpenTheOverlayOnTheirPage() {
        int[] buttons = {R.id.btn_person, R.id.btn_zxj, R.id.btn_zjb, R.id.btn_yytx, R.id.btn_fx,
                R.id.btn_yqhy, R.id.btn_mrqd, R.id.btn_wdrw, R.id.btn_xjtx};
        // tags[i] is the pageTag expected for buttons[i], so both arrays must keep the same order.
        String[] tags = {"PERSONAL", "TASK", "GOLD", "ONE_MONEY", "DISCOVER", "INVITE", "SIGN", "MY_TASK", "WITHDRAW"};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // intent from its own click.
            Intent next = shadowOf(mActivity).getNextStartedActivity();
            assertEquals(WzMainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(tags[i], next.getStringExtra("pageTag"));
        }
    }
}
