package com.ixneria.task.sdk.IView.home;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.home.HzztEarnAndActInfo;
import com.ixneria.task.sdk.entity.home.HzztHomeHeaderConfig;
import com.ixneria.task.sdk.entity.home.HzztHomeMarqueeInfo;
import com.ixneria.task.sdk.entity.home.HzztHomeRecInfo;

/**
 * 首页接口
 */
public interface IHzztHomeView extends IBaseView {

    /**
     * 获取跑马灯信息
     */
    void marqueeInfos(HzztHomeMarqueeInfo info);

    /**
     * 获取收益信息&活动信息
     */
    void earnAndActInfos(HzztEarnAndActInfo info);

    /**
     * 获取首页配置
     */
    void headerConfig(HzztHomeHeaderConfig info);

    /**
     * 获取推荐游戏和快速任务
     */
    void recGameAndFastTask(GameAndTaskBean gameAndTaskBean);

    /**
     * 获取气泡任务列列表
     */
    void recPopupTask(HzztHomeRecInfo recInfo);


}
