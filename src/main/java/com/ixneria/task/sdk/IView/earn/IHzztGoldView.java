package com.ixneria.task.sdk.IView.earn;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.GoldEarnBean;

/**
 * 金币任务接口
 */
public interface IHzztGoldView extends IBaseView {

    /**
     * 获取金币任务列表
     */
    void goldInfo(GoldEarnBean goldEarnBean);
}
