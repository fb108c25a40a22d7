package com.ixneria.game.sdk.constants;

/**
 * Each value string equals the constant's name, so getValue() matches name(); fragments use it as
 * their tag.
 */
public enum FragmentId {
    FAST_TASK("FAST_TASK"),  //快赚
    FAST_TASK_TYPE("FAST_TASK_TYPE"),  // 快赚下一级选项
    GAME("GAME"), // 游戏列表
    GAME_TASK("GAME_TASK"), // 游戏
    GAME_TYPE("GAME_TYPE"), // 游戏分类
    GOLD("GOLD"), //挣金币
    MINE("MINE"), // 积分
    MY_TASK("MY_TASK"), // 任务提现
    PERSONAL("PERSONAL"), // 个人信息
    SCREEN_DETAIL("SCREEN_DETAIL"), // 任务详情
    SCREENSHOT_TASK("SCREENSHOT_TASK"), // 任务截图上传
    SIGN("SIGN"),  //签到
    TASK("TASK"), //任务
    TASK_WEBVIEW("TASK_WEBVIEW"), //任务H5
    GAME_DETAIL("GAME_DETAIL"), //游戏详情
    FAST_TASK_DETAIL("FAST_TASK_DETAIL"), // 快赚领取界面
    BIND_PHONE("BIND_PHONE");

    private String value;

    FragmentId(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
