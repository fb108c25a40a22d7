/*
 * Initializes UMConfigure for phone devices with the given channel, then registers WeChat and QQ
 * app keys together with their file provider authorities.
 */
package com.ixneria.task.sdk.init;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

/**
 * 友盟初始化：微信、QQ 登录分享的平台配置
 */
public class LoginHelper {

    public static void initUmeng(Application application, String channelId, String weixinAppId, String weixinSecretKey,
                                 String qqAppId, String qqSecretKey) {
        UMConfigure.init(application, null, channelId, UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin(weixinAppId, weixinSecretKey);
        // Each authority is the host package name plus a fixed suffix; for example,
        // com.example.app gives com.example.app.umwechat.fileprovider. It must match a
        // FileProvider declared in the manifest.
        PlatformConfig.setWXFileProvider(application.getPackageName() + ".umwechat.fileprovider");
        PlatformConfig.setQQZone(qqAppId, qqSecretKey);
        PlatformConfig.setQQFileProvider(application.getPackageName() + ".umqq.fileprovider");
    }
}
