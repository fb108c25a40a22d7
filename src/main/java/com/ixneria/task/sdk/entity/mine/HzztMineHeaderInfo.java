/*
 * Header data for the personal page: nickname, ids, phone and avatar, plus available cash,
 * available gold and exchangeRatio. All of them are kept as strings, so any cash-from-gold
 * calculation must parse them first and handle empty or non-numeric values.
 */
package com.ixneria.task.sdk.entity.mine;

/**
 * 个人信息
 */
public class HzztMineHeaderInfo {
    private String nickName;
    private String userId;
    private String availableCash;
    private String availableGold;
    private String exchangeRatio;
    private String avatar;
    private String masterId;
    private String phone;

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvailableCash() {
        return availableCash;
    }

    public String getAvailableGold() {
        return availableGold;
    }

    public String getExchangeRatio() {
        return exchangeRatio;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMasterId() {
        return masterId;
    }

    public String getPhone() {
        return phone;
    }
}
