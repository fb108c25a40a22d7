/*
 * Static entry points that pass gold-related game calls to one lazily created HzztGameGoldHelper.
 * The game registers callbacks with setListener first. Later calls report rewards, fetch exchange
 * info or request an exchange. Results come back through the registered JS callbacks rather than
 * as return values.
 */
package com.ixneria.bridge.cocoscreator;

import com.ixneria.bridge.cocoscreator.earn.HzztGameGoldHelper;
import com.ixneria.bridge.cocoscreator.utils.MsgTools;

public class HzztGoldJSBridge {

    private static HzztGameGoldHelper helper;

    /**
     * The first call creates the helper. Later calls reuse it, so they keep the listener set
     * earlier.
     */
    private static HzztGameGoldHelper getHelper() {
        if (helper == null) {
            helper = new HzztGameGoldHelper();
        }
        return helper;
    }

    public static void setListener(String callback) {
        MsgTools.printMsg("GameGold setAdListener >>> " + callback);
        HzztGameGoldHelper helper = getHelper();
        if (helper != null) {
            helper.setListener(callback);
        }
    }

    //上报视频金币奖励
    public static void getVideoGoldReward() {
        // Despite the get prefix, this only triggers a report. The gold amount arrives later
        // through the video reward callback.
        HzztGameGoldHelper helper = getHelper();
        if (helper != null) {
            helper.reportVideoGoldReward();
        }
    }

    //上报游戏奖励 gameKey 游戏唯一标识  gameReward 游戏结算时的金额
    public static void getGameGoldReward(String gameKey, String gameReward) {
        HzztGameGoldHelper helper = getHelper();
        if (helper != null) {
            helper.reportGameGoldReward(gameKey, gameReward);
        }
    }

    //获取金币可兑换额度信息
    public static void getGoldExchangeInfo() {
        HzztGameGoldHelper helper = getHelper();
        if (helper != null) {
            helper.getGoldExchangeInfo();
        }
    }

    //金币兑换 money 兑换选中的可兑换额度
    public static void goldExchange(int money) {
        HzztGameGoldHelper helper = getHelper();
        if (helper != null) {
            helper.goldExchange(money);
        }
    }

}
