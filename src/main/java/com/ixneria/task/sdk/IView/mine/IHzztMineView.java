package com.ixneria.task.sdk.IView.mine;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.mine.HzztMineHeaderInfo;
import com.ixneria.task.sdk.entity.mine.MineCategoryInfo;

/**
 * 个人信息接口
 */
public interface IHzztMineView extends IBaseView {


    /**
     * 获取我的分类条目
     *
     * @param item
     */
    void mineItemSuccess(MineCategoryInfo item);

    /**
     * 获取个人信息配置
     *
     * @param item
     */
    void personalHeaderConfig(HzztMineHeaderInfo item);


}
