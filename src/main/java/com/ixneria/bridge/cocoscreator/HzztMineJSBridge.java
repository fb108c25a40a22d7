/*
 * Static entry points that pass profile calls to one lazily created HzztMineHelper. setListener
 * registers the callback string, and getMineInfo requests the user's info.
 */
package com.ixneria.bridge.cocoscreator;

import com.ixneria.bridge.cocoscreator.mine.HzztMineHelper;
import com.ixneria.bridge.cocoscreator.utils.MsgTools;

public class HzztMineJSBridge {
    private static HzztMineHelper helper;

    /**
     * Created once and then reused, so getMineInfo uses the listener set earlier.
     */
    private static HzztMineHelper getHelper() {
        if (helper == null) {
            helper = new HzztMineHelper();
        }
        return helper;
    }

    public static void setListener(String callback) {
        MsgTools.printMsg("mine setAdListener >>> " + callback);
        HzztMineHelper helper = getHelper();
        if (helper != null) {
            helper.setListener(callback);
        }
    }

    //获取个人信息
    public static void getMineInfo() {
        HzztMineHelper helper = getHelper();
        if (helper != null) {
            helper.getMineInfo();
        }
    }

}
