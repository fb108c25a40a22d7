/*
 * Carries gold-to-cash exchange data: the rate, the gold balance available and a tip text, all
 * kept as strings and passed to IGameGoldRewardCallBack.onGoldExchangeInfo.
 */
package com.ixneria.task.sdk.entity.earn;

/**
 * 金币兑换信息
 */
public class GoldExchangeBean {

    private String excRate;
    private String availableGold;
    private String tip;

    public String getExcRate() {
        return excRate;
    }

    public void setExcRate(String excRate) {
        this.excRate = excRate;
    }

    public String getAvailableGold() {
        return availableGold;
    }

    public void setAvailableGold(String availableGold) {
        this.availableGold = availableGold;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * Wraps each value in single quotes, for example excRate="100" prints as excRate='100'. A
     * field that was never set prints as 'null'.
     */
    @Override
    public String toString() {
        return "GoldExchangeBean{" +
                "excRate='" + excRate + '\'' +
                ", availableGold='" + availableGold + '\'' +
                ", tip='" + tip + '\'' +
                '}';
    }
}
