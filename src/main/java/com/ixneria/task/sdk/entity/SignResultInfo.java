/*
 * Holds the result of a sign-in: reward, running sign-in total and its maximum. All three are kept
 * as strings exactly as set, with no parsing or arithmetic in this class.
 */
package com.ixneria.task.sdk.entity;

public class SignResultInfo {
    private String reward;//奖励
    private String signAmount;//签到总金额
    private String maxSignAmount;//最大签到总金额

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getSignAmount() {
        return signAmount;
    }

    public void setSignAmount(String signAmount) {
        this.signAmount = signAmount;
    }

    public String getMaxSignAmount() {
        return maxSignAmount;
    }

    public void setMaxSignAmount(String maxSignAmount) {
        this.maxSignAmount = maxSignAmount;
    }
}
