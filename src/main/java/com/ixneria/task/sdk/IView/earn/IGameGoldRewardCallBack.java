package com.ixneria.task.sdk.IView.earn;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.GoldExchangeBean;

/**
 * 游戏金币奖励接口
 */
public interface IGameGoldRewardCallBack extends IBaseView {

    /**
     * 领取激活奖励
     */
    void onGameGoldReward();

    /**
     * 金币兑换现金
     *
     */
    void onGoldExchange(String tip);

    /**
     * 观看视频领取金币
     *
     */
    void onVideoGoldReward(int goldNum);

    /**
     * 金币兑换信息
     */
    void onGoldExchangeInfo(GoldExchangeBean bean);
}
