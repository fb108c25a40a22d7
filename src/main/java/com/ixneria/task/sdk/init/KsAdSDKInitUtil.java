/*
 * Starts the KsAdSDK ad SDK with the given app id, with download notifications and debug mode on.
 * It does nothing at all when the id is null or empty.
 */
package com.ixneria.task.sdk.init;

import android.app.Application;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

public class KsAdSDKInitUtil {

    /**
     * 初始化快手
     * @param application
     * @param appid
     */
    public static void initSDK(Application application, String appid) {
        if (TextUtils.isEmpty(appid)) {
            return;
        }
        KsAdSDK.init(application, new SdkConfig.Builder()
                .appId(appid)
                .showNotification(true) //设置应用内下载的 apk 是否显示通知
                .debug(true)
                .build());
    }
}
