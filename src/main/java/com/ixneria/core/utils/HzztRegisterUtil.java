/*
 * Marks the device as active on the shared HzztHttpClient instance.
 */
package com.ixneria.core.utils;

import com.ixneria.core.http.HzztHttpClient;

/**
 * 主页面启动时登记设备为活跃（登录页退出时置回 false）
 */
public class HzztRegisterUtil {

    public void register() {
        HzztHttpClient.getInstance().setActiveDevice(true);
    }
}
