package com.ixneria.task.sdk.init;

import android.app.Application;

import com.yilan.sdk.ui.YLUI;

/**
 * 益览短视频：把接入的 key 和 token 交给益览 SDK 初始化
 */
public class YiLanHelper {

    public static void initYLUI(Application application, String accessKey, String accessToken) {
        YLUI.init(application, accessKey, accessToken);
    }
}
