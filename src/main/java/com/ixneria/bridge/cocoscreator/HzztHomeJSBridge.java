/*
 * Static entry points that pass home-screen calls to one lazily created HzztGameHomeHelper.
 * setListener registers the callback string, and getMarqueeMsg asks for marquee messages.
 */
package com.ixneria.bridge.cocoscreator;

import com.ixneria.bridge.cocoscreator.home.HzztGameHomeHelper;
import com.ixneria.bridge.cocoscreator.utils.MsgTools;

public class HzztHomeJSBridge {
    private static HzztGameHomeHelper helper;

    /**
     * Created on the first call and reused after that, so the listener set earlier stays in place
     * for later requests.
     */
    private static HzztGameHomeHelper getHelper() {
        if (helper == null) {
            helper = new HzztGameHomeHelper();
        }
        return helper;
    }

    public static void setListener(String callback) {
        MsgTools.printMsg("home setAdListener >>> " + callback);
        HzztGameHomeHelper helper = getHelper();
        if (helper != null) {
            helper.setListener(callback);
        }
    }

    //获取跑马灯信息
    public static void getMarqueeMsg() {
        HzztGameHomeHelper helper = getHelper();
        if (helper != null) {
            helper.getMarqueeMsg();
        }
    }

}
