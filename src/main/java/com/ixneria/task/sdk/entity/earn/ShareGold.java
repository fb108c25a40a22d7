/*
 * Holds one gold count as an int, which defaults to 0 when unset.
 */
package com.ixneria.task.sdk.entity.earn;

/**
 * 分享奖励金币
 */
public class ShareGold {
    private int gold;

    public int getGold() {
        return gold;
    }
}
