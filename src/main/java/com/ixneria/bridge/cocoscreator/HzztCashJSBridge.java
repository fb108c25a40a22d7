/*
 * Static entry points that pass cash-reward calls from the game to one shared HzztGameCashHelper.
 * setListener registers a callback string, and reportGameCashReward sends a game's key and reward
 * on to be reported.
 */
package com.ixneria.bridge.cocoscreator;

import com.ixneria.bridge.cocoscreator.earn.HzztGameCashHelper;
import com.ixneria.bridge.cocoscreator.utils.MsgTools;

public class HzztCashJSBridge {

    private static HzztGameCashHelper helper;

    /**
     * Builds the helper on the first call and returns that same instance afterwards. This way,
     * reports use the listener that was set earlier.
     */
    private static HzztGameCashHelper getHelper() {
        if (helper == null) {
            helper = new HzztGameCashHelper();
        }
        return helper;
    }

    public static void setListener(String callback) {
        MsgTools.printMsg("GameCash setAdListener >>> " + callback);
        HzztGameCashHelper helper = getHelper();
        if (helper != null) {
            helper.setListener(callback);
        }
    }

    //上报游戏奖励
    public static void reportGameCashReward(String gameKey, String gameReward) {
        HzztGameCashHelper helper = getHelper();
        if (helper != null) {
            helper.reportGameCashReward(gameKey, gameReward);
        }
    }


}
