package com.ixneria.task.sdk.IView.search;

import com.ixneria.core.base.IBaseView;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.earn.HotSearchBean;

/**
 * 搜索接口
 */
public interface ISearchView extends IBaseView {

    /**
     * 热门搜索
     */
    void hotSearchResult(HotSearchBean hotSearchBean);

    /**
     * 搜索结果
     */
    void searchResult(GameAndTaskBean gameAndTaskBean);
}
