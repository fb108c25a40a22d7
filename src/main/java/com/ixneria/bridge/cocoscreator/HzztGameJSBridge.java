/*
 * Static entry points for the game side. setLogDebug switches MsgTools debug logging, and
 * openAppPage opens WzMainActivity on a requested page.
 */
package com.ixneria.bridge.cocoscreator;

import android.content.Intent;

import com.hz.sdk.core.utils.LogUtils;
import com.ixneria.bridge.cocoscreator.utils.JSPluginUtil;
import com.ixneria.bridge.cocoscreator.utils.MsgTools;
import com.ixneria.game.sdk.WzMainActivity;

public class HzztGameJSBridge {

    //设置Log是否调试
    public static void setLogDebug(boolean debug) {
        MsgTools.setLogDebug(debug);
    }

    //打开指定页面
    public static void openAppPage(final String page) {
        // The activity start is posted to the UI thread of the activity held by JSPluginUtil. The
        // page string reaches WzMainActivity as the pageTag extra.
        JSPluginUtil.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.e("== 打开指定页面: " + page);
                Intent intent = new Intent(JSPluginUtil.getActivity(), WzMainActivity.class);
                intent.putExtra("pageTag", page);
                JSPluginUtil.getActivity().startActivity(intent);
            }
        });
    }


}
