package com.ixneria.task.sdk.IView.home;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.home.HzztCurrentInfo;

/**
 * 主页接口
 */
public interface IHzztMainView extends IBaseView {

    /**
     * 获取最近参与列表
     */
    void attendLatestList(HzztCurrentInfo currentInfo);
}
