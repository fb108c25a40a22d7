package com.ixneria.task.sdk.IView.earn;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.TaskFastRecordBean;

/**
 * 我的截图任务接口
 */
public interface IScreenTaskView extends IBaseView {

    /**
     * 获取截图任务记录
     */
    void screenTaskSuccess(TaskFastRecordBean taskFastRecordBean, boolean isGetNoData);
}
