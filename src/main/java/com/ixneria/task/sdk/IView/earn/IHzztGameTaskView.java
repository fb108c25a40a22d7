package com.ixneria.task.sdk.IView.earn;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;

/**
 * 游戏任务列表接口
 */
public interface IHzztGameTaskView extends IBaseView {

    /**
     * 获取游戏任务列表
     *
     * @param noMore 没有更多数据
     */
    void gameList(GameAndTaskBean gameAndTaskBean, boolean noMore);
}
