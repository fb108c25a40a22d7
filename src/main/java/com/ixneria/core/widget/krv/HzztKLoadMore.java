/*
 * Contract for a list-bottom load-more view and its loading, end and hidden states.
 */
package com.ixneria.core.widget.krv;

import android.view.View;

/**
 * 列表底部“加载更多”视图
 */
public interface HzztKLoadMore {
    View getView();

    boolean isLoading();

    void showLoading();

    void showEnd();

    void hide();
}
