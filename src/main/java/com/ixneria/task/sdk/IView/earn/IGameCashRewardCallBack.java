package com.ixneria.task.sdk.IView.earn;

import com.ixneria.core.base.IBaseView;

/**
 * 游戏启动即领面板接口
 */
public interface IGameCashRewardCallBack extends IBaseView {

    /**
     * 领取激活奖励
     */
    void onGameCashReward();
}
