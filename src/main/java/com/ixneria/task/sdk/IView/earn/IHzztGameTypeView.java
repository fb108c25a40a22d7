package com.ixneria.task.sdk.IView.earn;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.TaskGameTypeBean;

/**
 * 游戏任务分类接口
 */
public interface IHzztGameTypeView extends IBaseView {

    /**
     * 获取游戏任务分类
     */
    void gameType(TaskGameTypeBean taskGameTypeBean);
}
