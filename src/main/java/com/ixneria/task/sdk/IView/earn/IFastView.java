package com.ixneria.task.sdk.IView.earn;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.TaskFastTypeBean;

/**
 * 快速任务分类接口
 */
public interface IFastView extends IBaseView {

    /**
     * 获取快速任务分类
     */
    void fastType(TaskFastTypeBean taskFastTypeBean);
}
