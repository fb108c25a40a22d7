// Stand-in for the YiLan player callback (not served by any registry).
package com.yilan.sdk.player.ylplayer.callback;

public interface OnPlayerCallBack {
    void onStart(String pager, String videoId, String taskId);

    void onPause(String pager, String videoId, String taskId);

    void onResume(String pager, String videoId, String taskId);

    void onComplete(String pager, String videoId, String taskId);

    void onLoopComplete(String pager, String videoId, String taskId, int loop);

    void onStuckStart(String pager, String videoId, String taskId);

    void onStuckEnd(String pager, String videoId, String taskId);

    void onStop(String pager, String videoId, String taskId);

    void onError(String pager, String videoId, String taskId);
}
