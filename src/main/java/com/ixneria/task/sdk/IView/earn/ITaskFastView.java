package com.ixneria.task.sdk.IView.earn;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;

/**
 * 快速任务列表接口
 */
public interface ITaskFastView extends IBaseView {

    /**
     * 获取快速任务列表
     */
    void taskFastDetail(GameAndTaskBean gameAndTaskBean, boolean noMore);
}
