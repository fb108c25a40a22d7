package com.ixneria.task.sdk.IView.sign;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.HzztSignInfo;
import com.ixneria.task.sdk.entity.SignResultInfo;

/**
 * 签到接口
 */
public interface IHzztSignView extends IBaseView {


    /**
     * 获取签到活动信息
     *
     * @param info
     */
    void signActivityInfo(HzztSignInfo info);

    /**
     * 还不能签到
     *
     * @param msg
     */
    void canNotSign(String msg);

    /**
     * 无需微信的签到
     */
    void signWithOutWechat();

    /**
     * 签到兑换现金
     */
    void signExtractSuccess(SignResultInfo info);

    /**
     * 签到申请成功
     */
    void signApplySuccess(SignResultInfo info);

    /**
     * 玩游戏 / 每日任务 奖励
     */
    void gameTaskRewardSuccess();

    /**
     * 激励弹框 奖励
     */
    void incentiveRewardSuccess();


}
