package com.ixneria.task.sdk.IView.earn;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.TaskDetailBean;

/**
 * 任务详情接口
 */
public interface ITaskDetailView extends IBaseView {
    /**
     * 获取任务详情信息
     */
    void taskDetailInfo(TaskDetailBean mTaskDetail);
}
