package com.ixneria.task.sdk.IView.earn;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.TaskGameRecordBean;

/**
 * 我的游戏任务接口
 */
public interface IGameTaskView extends IBaseView {

    /**
     * 获取游戏任务记录
     */
    void getGameTaskSuccess(TaskGameRecordBean taskGameRecordBean, boolean isErrorMore);
}
