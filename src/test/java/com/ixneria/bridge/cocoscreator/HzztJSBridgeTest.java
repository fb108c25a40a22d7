/*
 * Tests the game-facing static bridge classes from start to finish. Each test registers callback
 * names as JSON through setListener, calls a bridge method, and waits for the script that the
 * engine class recorded in EVALUATED. setUp resets the test server's data, clears the recorded
 * scripts and starts a new Cocos2dxActivity. Every test therefore begins with a new user's
 * balances.
 */
package com.ixneria.bridge.cocoscreator;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixneria.game.sdk.WzMainActivity;
import com.syrovia.xmhard.TestServer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's calls, from each static bridge method through the presenters and the stand-in
 * server to the JavaScript the engine stand-in was given.
 */
@RunWith(RobolectricTestRunner.class)
public class HzztJSBridgeTest {
    /**
     * The game activity; the page-opening test reads the next activity it started.
     */
    private Activity mGame;

    @Before
    public void setUp() {
        TestServer.reset();
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        mGame = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    /** Waits for the engine to run the script that starts with start; returns it (null if none). */
    private static String js(String start) {
        // A one-element array lets the polling lambda pass the matched script back out.
        String[] found = new String[1];
        TestServer.await(() -> {
            // Iterates under the list's lock. Removing the match lets a later js call with the
            // same prefix wait for the next script rather than find this one again.
            synchronized (Cocos2dxJavascriptJavaBridge.EVALUATED) {
                for (String s : Cocos2dxJavascriptJavaBridge.EVALUATED) {
                    if (s.startsWith(start)) {
                        found[0] = s;
                        // The lambda returns right after the remove, so the loop never continues
                        // over the changed list.
                        Cocos2dxJavascriptJavaBridge.EVALUATED.remove(s);
                        return true;
                    }
                }
            }
            return false;
        });
        // If await gave up with no match, the failure message lists the scripts the engine did
        // run.
        assertNotNull("engine never ran " + start + "; ran " + Cocos2dxJavascriptJavaBridge.EVALUATED, found[0]);
        return found[0];
    }

    @Test
    public void openAppPageStartsTheTaskCentreOnThatPage() {
        HzztGameJSBridge.openAppPage("SIGN");

        // openAppPage must start WzMainActivity from the game activity, passing the page tag as
        // the pageTag extra.
        Intent intent = shadowOf(mGame).getNextStartedActivity();
        assertEquals(WzMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("SIGN", intent.getStringExtra("pageTag"));
    }

    @Test
    public void setLogDebugSwitchesTheBridgeLog() {
        // With logging off, the home setListener logs nothing. After logging is turned on, the
        // mine call logs once, so exactly one HzztJSBridge entry, starting with "mine", is
        // expected.
        HzztGameJSBridge.setLogDebug(false);
        HzztHomeJSBridge.setListener("{}");
        HzztGameJSBridge.setLogDebug(true);
        HzztMineJSBridge.setListener("{}");

        assertEquals(1, ShadowLog.getLogsForTag("HzztJSBridge").size());
        assertTrue(ShadowLog.getLogsForTag("HzztJSBridge").get(0).msg.startsWith("mine"));
    }

    @Test
    public void gameCashRewardAddsTheAmountToTheBalance() {
        // 新用户有 0.30 元、2000 金币 (stubserver/data.json)
        HzztCashJSBridge.setListener("{\"CashCallbackGameRewardKey\":\"onCash\",\"CashCallbackFailKey\":\"onCashFail\"}");
        HzztMineJSBridge.setListener("{\"MineCallbackSuccessKey\":\"onMine\"}");

        // 0.30 + 0.6 = 0.90: the game reward adds to the cash balance, and onCash is called with
        // no arguments.
        HzztCashJSBridge.reportGameCashReward("game_1", "0.6");
        assertEquals("onCash();", js("onCash"));
        HzztMineJSBridge.getMineInfo();
        assertThat(js("onMine("), containsString("\"availableCash\":\"0.90\""));
    }

    @Test
    public void goldRewardsAndExchange() {
        HzztGoldJSBridge.setListener("{\"GoldCallbackVideoRewardKey\":\"onVideo\",\"GoldCallbackGameRewardKey\":\"onGame\","
                + "\"GoldCallbackExchangeInfoKey\":\"onInfo\",\"GoldCallbackExchangeKey\":\"onExchange\","
                + "\"GoldCallbackFailKey\":\"onGoldFail\"}");

        // Gold traced: 2000 + 100 video reward + 30 game reward = 2130 available. Exchanging 100
        // pays 1.00 and leaves 2030. An exchange of 5000 is then refused with the server's message
        // naming 2030.
        HzztGoldJSBridge.getVideoGoldReward();
        assertEquals("onVideo(100);", js("onVideo"));
        HzztGoldJSBridge.getGameGoldReward("game_1", "30");
        assertEquals("onGame();", js("onGame"));
        HzztGoldJSBridge.getGoldExchangeInfo();
        assertThat(js("onInfo("), containsString("\"availableGold\":\"2130\""));
        HzztGoldJSBridge.goldExchange(100);
        assertEquals("onExchange(1.00);", js("onExchange"));
        // 超过余额：服务端的拒绝原因传给游戏
        HzztGoldJSBridge.goldExchange(5000);
        assertEquals("onGoldFail(\"金币不足，当前可兑换2030金币\");", js("onGoldFail"));
    }

    @Test
    public void marqueeMessagesReachTheGame() {
        HzztHomeJSBridge.setListener("{\"HomeCallbackSuccessKey\":\"onMarquee\"}");

        // The marquee callback receives the messages as JSON; the check looks only for text from
        // the test data.
        HzztHomeJSBridge.getMarqueeMsg();
        assertThat(js("onMarquee("), containsString("消除大师"));
    }

    @Test
    public void signInfoAndRewards() {
        HzztSignJSBridge.setListener("{\"SignCallbackSuccessKey\":\"onSign\",\"SignCallbackVideoRewardKey\":\"onSignVideo\","
                + "\"SignCallbackGameRewardKey\":\"onSignGame\",\"SignCallbackFailKey\":\"onSignFail\"}");

        HzztSignJSBridge.getSignInfo();
        assertThat(js("onSign("), containsString("\"signList\""));
        HzztSignJSBridge.getVideoReward();
        assertEquals("onSignVideo();", js("onSignVideo"));
        // Each successful reward is followed by a fresh sign-info push. Consuming it here makes
        // the next js("onSign(") wait for the newer script.
        js("onSign("); // 领奖后重新拉取签到信息
        HzztSignJSBridge.getGameReward("sign_task");
        assertEquals("onSignGame();", js("onSignGame"));
        js("onSign(");
        // A second claim of the same task on the same day fails, and the server's reason reaches
        // the game as a quoted string.
        HzztSignJSBridge.getGameReward("sign_task");
        assertEquals("onSignFail(\"今日已领取\");", js("onSignFail"));
    }
}
