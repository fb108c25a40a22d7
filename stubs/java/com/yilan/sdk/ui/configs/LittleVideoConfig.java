// Stand-in for the YiLan little-video settings (not served by any registry): holds the app's player callback.
package com.yilan.sdk.ui.configs;

import com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack;

public class LittleVideoConfig {
    private static final LittleVideoConfig INSTANCE = new LittleVideoConfig();
    private OnPlayerCallBack mPlayerCallBack;

    public static LittleVideoConfig getInstance() {
        return INSTANCE;
    }

    public void registerPlayerCallBack(OnPlayerCallBack callBack) {
        mPlayerCallBack = callBack;
    }

    public void unRegisterPlayerCallback() {
        mPlayerCallBack = null;
    }

    public OnPlayerCallBack getPlayerCallBack() {
        return mPlayerCallBack;
    }
}
