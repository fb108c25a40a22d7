package com.ixneria.bridge.cocoscreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
    private Activity mGame;

    @Before
    public void setUp() {
        TestServer.reset();
        Cocos2dxJavascriptJavaBridge.EVALUATED.clear();
        mGame = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    /** Waits for the engine to run the script that starts with start; returns it (null if none). */
    private static String js(String start) {
        String[] found = new String[1];
        TestServer.await(() -> {
            synchronized (Cocos2dxJavascriptJavaBridge.EVALUATED) {
                for (String s : Cocos2dxJavascriptJavaBridge.EVALUATED) {
                    if (s.startsWith(start)) {
                        found[0] = s;
                        Cocos2dxJavascriptJavaBridge.EVALUATED.remove(s);
                        return true;
                    }
                }
            }
            return false;
        });
        assertNotNull("engine never ran " + start + "; ran " + Cocos2dxJavascriptJavaBridge.EVALUATED, found[0]);
        return found[0];
    }

    @Test
    public void openAppPageStartsTheTaskCentreOnThatPage() {
        HzztGameJSBridge.openAppPage("SIGN");

        Intent intent = shadowOf(mGame).getNextStartedActivity();
        assertEquals(WzMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("SIGN", intent.getStringExtra("pageTag"));
    }

    @Test
    public void setLogDebugSwitchesTheBridgeLog() {
        HzztGameJSBridge.setLogDebug(false);
        HzztHomeJSBridge.setListener("{}");
        HzztGameJSBridge.setLogDebug(true);
        HzztMineJSBridge.setListener("{}");

        assertEquals(1, ShadowLog.getLogsForTag("HzztJSBridge").size());
        assertTrue(ShadowLog.getLogsForTag("HzztJSBridge").get(0).msg.startsWith("mine"));
    }

    @Test
    public void gameCashRewardAddsTheAmountToTheBalance() {
        HzztCashJSBridge.setListener("{\"CashCallbackGameRewardKey\":\"onCash\",\"CashCallbackFailKey\":\"onCashFail\"}");
        HzztMineJSBridge.setListener("{\"MineCallbackSuccessKey\":\"onMine\"}");

        HzztCashJSBridge.reportGameCashReward("game_1", "0.6");
        assertEquals("onCash();", js("onCash"));
        HzztMineJSBridge.getMineInfo();
        assertTrue(js("onMine(").contains("\"availableCash\":\"0.60\""));
    }

    @Test
    public void goldRewardsAndExchange() {
        HzztGoldJSBridge.setListener("{\"GoldCallbackVideoRewardKey\":\"onVideo\",\"GoldCallbackGameRewardKey\":\"onGame\","
                + "\"GoldCallbackExchangeInfoKey\":\"onInfo\",\"GoldCallbackExchangeKey\":\"onExchange\","
                + "\"GoldCallbackFailKey\":\"onGoldFail\"}");

        HzztGoldJSBridge.getVideoGoldReward();
        assertEquals("onVideo(100);", js("onVideo"));
        HzztGoldJSBridge.getGameGoldReward("game_1", "30");
        assertEquals("onGame();", js("onGame"));
        HzztGoldJSBridge.getGoldExchangeInfo();
        assertTrue(js("onInfo(").contains("\"availableGold\":\"130\""));
        HzztGoldJSBridge.goldExchange(100);
        assertEquals("onExchange(1.00);", js("onExchange"));
        // 余额只剩 30 金币：服务端的拒绝原因传给游戏
        HzztGoldJSBridge.goldExchange(100);
        assertEquals("onGoldFail(\"金币不足，当前可兑换30金币\");", js("onGoldFail"));
    }

    @Test
    public void marqueeMessagesReachTheGame() {
        HzztHomeJSBridge.setListener("{\"HomeCallbackSuccessKey\":\"onMarquee\"}");

        HzztHomeJSBridge.getMarqueeMsg();
        assertTrue(js("onMarquee(").contains("消除大师"));
    }

    @Test
    public void signInfoAndRewards() {
        HzztSignJSBridge.setListener("{\"SignCallbackSuccessKey\":\"onSign\",\"SignCallbackVideoRewardKey\":\"onSignVideo\","
                + "\"SignCallbackGameRewardKey\":\"onSignGame\",\"SignCallbackFailKey\":\"onSignFail\"}");

        HzztSignJSBridge.getSignInfo();
        assertTrue(js("onSign(").contains("\"signList\""));
        HzztSignJSBridge.getVideoReward();
        assertEquals("onSignVideo();", js("onSignVideo"));
        js("onSign("); // 领奖后重新拉取签到信息
        HzztSignJSBridge.getGameReward("sign_task");
        assertEquals("onSignGame();", js("onSignGame"));
        HzztSignJSBridge.getGameReward("sign_task");
        assertEquals("onSignFail(\"今日已领取\");", js("onSignFail"));
    }
}
