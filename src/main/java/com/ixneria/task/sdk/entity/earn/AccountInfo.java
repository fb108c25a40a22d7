/*
 * Holds a device id and an account-info text; the text needs parsing before use.
 */
package com.ixneria.task.sdk.entity.earn;

/**
 * 游戏账号信息，accountInfo 为设备信息列表的 JSON 文本
 */
public class AccountInfo {
    private String deviceId;
    private String accountInfo;

    public String getDeviceId() {
        return deviceId;
    }

    public String getAccountInfo() {
        return accountInfo;
    }
}
