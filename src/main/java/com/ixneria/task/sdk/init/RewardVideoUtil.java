/*
 * Initializes each ad SDK independently, so passing only one id sets up only that SDK.
 */
package com.ixneria.task.sdk.init;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.GDTADManager;

/**
 * 初始化头条(穿山甲)、广点通激励视频广告，id 为空时不初始化
 */
public class RewardVideoUtil {

    public static void init(Application application, String ttAppId, String gdtAppId) {
        // TextUtils.isEmpty treats null and an empty string alike, so either one skips that SDK.
        if (!TextUtils.isEmpty(ttAppId)) {
            TTAdSdk.init(application, ttAppId);
        }
        if (!TextUtils.isEmpty(gdtAppId)) {
            GDTADManager.getInstance().initWith(application, gdtAppId);
        }
    }
}
