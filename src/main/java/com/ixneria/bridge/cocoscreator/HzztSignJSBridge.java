/*
 * Static entry points that pass sign-in calls to one lazily created HzztSignHelper. setListener
 * registers the callback string. The other methods request sign-in info, a video reward, or a game
 * reward for a scene code.
 */
package com.ixneria.bridge.cocoscreator;

import com.ixneria.bridge.cocoscreator.sign.HzztSignHelper;
import com.ixneria.bridge.cocoscreator.utils.MsgTools;

public class HzztSignJSBridge {
    private static HzztSignHelper helper;

    /**
     * Created on the first call and reused after that, so every request shares the listener set
     * earlier.
     */
    private static HzztSignHelper getHelper() {
        if (helper == null) {
            helper = new HzztSignHelper();
        }
        return helper;
    }

    public static void setListener(String callback) {
        MsgTools.printMsg("sign setAdListener >>> " + callback);
        HzztSignHelper helper = getHelper();
        if (helper != null) {
            helper.setListener(callback);
        }
    }

    //获取签到信息
    public static void getSignInfo() {
        HzztSignHelper helper = getHelper();
        if (helper != null) {
            helper.getSignInfo();
        }
    }

    //领视频奖励
    public static void getVideoReward() {
        HzztSignHelper helper = getHelper();
        if (helper != null) {
            helper.getVideoReward();
        }
    }

    //通过游戏奖励
    public static void getGameReward(String sceneCode) {
        // sceneCode goes to the helper as given, with no checks here.
        HzztSignHelper helper = getHelper();
        if (helper != null) {
            helper.getGameReward(sceneCode);
        }
    }

}
