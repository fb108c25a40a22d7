/*
 * Callbacks a game-detail screen receives: the detail data, a recommended-game list, and either
 * account/device info or, through getDeviceInfoFail, a message string.
 */
package com.ixneria.task.sdk.IView.earn;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.AccountInfo;
import com.ixneria.task.sdk.entity.earn.GameDetailBean;
import com.ixneria.task.sdk.entity.earn.RecGameBean;

/**
 * 游戏详情接口
 */
public interface IGameDetailView extends IBaseView {

    /**
     * 获取游戏详情信息
     */
    void gameDetailInfo(GameDetailBean detailBean);

    /**
     * 推荐游戏任务列表
     *
     */
    void recGameList(RecGameBean bean);

    /**
     * 获取设备信息
     */
    void gameDeviceInfo(AccountInfo accountInfo);
    void getDeviceInfoFail(String msg);
}
