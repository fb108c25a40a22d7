/*
 * Callback contract for a rewarded video: one call when viewing completes, one when the video is
 * closed.
 */
package com.ixneria.core.listener;

public interface HzztVideoRewardListener {

    /**
     * 激励视频观看完成回调
     */
    void onReward();

    /**
     * 激励视频被关闭
     */
    void onClose();
}
