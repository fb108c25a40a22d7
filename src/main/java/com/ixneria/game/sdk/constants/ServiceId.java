/*
 * ServiceId maps each service tag to the FragmentId that shows it and to an integer position.
 * ONE_MONEY, DISCOVER, INVITE and WITHDRAW all share TASK_WEBVIEW, so the fragment alone does not
 * tell them apart. Five services have positions 0 to 4, and four have positions -4 to -1.
 */
package com.ixneria.game.sdk.constants;

/**
 * 游戏功能服务列表
 */

public enum ServiceId {
    TASK("TASK", FragmentId.TASK, 0), //任务
    GOLD("GOLD", FragmentId.GOLD, 1),  //游戏
    ONE_MONEY("ONE_MONEY", FragmentId.TASK_WEBVIEW, 2), // 1元换话费
    DISCOVER("DISCOVER", FragmentId.TASK_WEBVIEW, 3),  // 发现
    INVITE("INVITE", FragmentId.TASK_WEBVIEW, 4),  //邀请
    PERSONAL("PERSONAL", FragmentId.PERSONAL, -4), // 个人信息
    SIGN("SIGN", FragmentId.SIGN, -3),  //签到
    MY_TASK("MY_TASK", FragmentId.MY_TASK, -2),  // 任务详情提现
    WITHDRAW("WITHDRAW", FragmentId.TASK_WEBVIEW, -1);  //提现



    private String value;
    private FragmentId fragmentId;
    private int position;

    ServiceId(String value, FragmentId fragmentId, int position) {
        this.value = value;
        this.position = position;
        this.fragmentId = fragmentId;
    }

    public String getTag() {
        return value;
    }

    public FragmentId getFragment() {
        return this.fragmentId;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * Checks each constant's tag in declaration order and returns the first match. For example,
     * "SIGN" gives SIGN with position -3. An unknown tag returns null, and so does a null tag,
     * because equals(null) is false.
     */
    public static ServiceId getServiceId(String tag) {
        ServiceId[] ids = ServiceId.values();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].getTag().equals(tag)) {
                return ids[i];
            }
        }
        return null;
    }
}
