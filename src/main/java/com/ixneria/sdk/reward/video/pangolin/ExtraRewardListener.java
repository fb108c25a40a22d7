/*
 * Callback receiving the gold amount once a reward is granted.
 */
package com.ixneria.sdk.reward.video.pangolin;

/**
 * 激励视频奖励到账
 */
public interface ExtraRewardListener {
    void obtainRewardSuccess(int gold);
}
