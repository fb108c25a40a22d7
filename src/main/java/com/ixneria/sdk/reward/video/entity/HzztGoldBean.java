/*
 * Holds the gold amount granted for a rewarded video.
 */
package com.ixneria.sdk.reward.video.entity;

/**
 * 视频奖励金币
 */
public class HzztGoldBean {
    private int gold;

    public int getGold() {
        return gold;
    }
}
