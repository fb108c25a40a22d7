/*
 * Serializable holder for third-party SDK settings, read only through getters: app id and secret
 * key pairs (weixin, qq), an access key and token pair (yi), and single app ids (tt, gdt, ks). Any
 * field that is never set stays null and is returned as is.
 */
package com.ixneria.core.entity;

import java.io.Serializable;

/**
 * assets/hzztSdkConfig.json 中的第三方 SDK 配置
 */
public class HzztSdkConfigInfo implements Serializable {
    private String weixinAppId;
    private String weixinSecretKey;
    private String qqAppId;
    private String qqSecretKey;
    private String yiAccessKey;
    private String yiAccessToken;
    private String ttAppId;
    private String gdtAppId;
    private String ksAppId;

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public String getWeixinSecretKey() {
        return weixinSecretKey;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getQqSecretKey() {
        return qqSecretKey;
    }

    public String getYiAccessKey() {
        return yiAccessKey;
    }

    public String getYiAccessToken() {
        return yiAccessToken;
    }

    public String getTtAppId() {
        return ttAppId;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getKsAppId() {
        return ksAppId;
    }
}
