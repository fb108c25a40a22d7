/*
 * Holds the round settings for the short-video reward; fields have getters only.
 */
package com.ixneria.sdk.yilan.entity;

/**
 * 刷小视频配置：每圈金币（0 表示今日已达上限）、每圈时长和有效观看时长（秒，0 按 20 秒）
 */
public class YiLanConfigInfo {
    private int gold;
    private int circleTime;
    private int effectiveTime;

    public int getGold() {
        return gold;
    }

    public int getCircleTime() {
        return circleTime;
    }

    public int getEffectiveTime() {
        return effectiveTime;
    }
}
