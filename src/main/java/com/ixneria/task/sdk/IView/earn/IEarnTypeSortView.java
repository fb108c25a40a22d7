package com.ixneria.task.sdk.IView.earn;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.EarnSortInfo;

/**
 * 赚钱页分类排序接口
 */
public interface IEarnTypeSortView extends IBaseView {

    /**
     * 获取分类排序
     */
    void earnSortSuccess(EarnSortInfo info);
}
