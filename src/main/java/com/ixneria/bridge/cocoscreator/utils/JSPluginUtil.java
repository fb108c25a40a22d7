/*
 * Reaches the running Cocos game activity through the engine's static context, and queues JS
 * strings to run on the engine's GL thread.
 */
package com.ixneria.bridge.cocoscreator.utils;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 与 Cocos 引擎交互：取游戏 Activity，在引擎线程上执行 JS
 */
public class JSPluginUtil {

    public static Activity getActivity() {
        return (Activity) Cocos2dxActivity.getContext();
    }

    // 回调在主线程到达，JS 须在引擎线程执行
    public static void evalString(final String js) {
        // The script is logged on the calling thread and then only queued, so this method returns
        // before the JS has run.
        MsgTools.printMsg("evalString >>> " + js);
        ((Cocos2dxActivity) getActivity()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }
}
