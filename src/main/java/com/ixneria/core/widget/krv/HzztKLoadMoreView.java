/*
 * Inflates a layout with a progress indicator and a text line, and shows one of three states.
 * Loading shows both, end shows the text only, and hidden shows neither. isLoading reflects the
 * most recent state call.
 */
package com.ixneria.core.widget.krv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixneria.core.R;

/**
 * 默认的加载更多视图：加载中 / 没有更多 / 隐藏（高度为 0）
 */
public class HzztKLoadMoreView implements HzztKLoadMore {
    private final View mView;
    private final View mProgress;
    private final TextView mText;
    private boolean mLoading;

    public HzztKLoadMoreView(Context context) {
        // Inflated with no parent, so the root's layout parameters are not applied from a
        // container here.
        mView = LayoutInflater.from(context).inflate(R.layout.layout_k_load_more, null);
        mProgress = mView.findViewById(R.id.pb_k_load_more);
        mText = mView.findViewById(R.id.tv_k_load_more);
        // Starts hidden with the loading flag false until showLoading or showEnd is called.
        hide();
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    @Override
    public void showLoading() {
        show(true, "正在加载...");
    }

    @Override
    public void showEnd() {
        show(false, "没有更多了");
    }

    private void show(boolean loading, String text) {
        mLoading = loading;
        // The progress indicator appears only in the loading state; the text shows in both visible
        // states.
        mProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mText.setVisibility(View.VISIBLE);
        mText.setText(text);
    }

    @Override
    public void hide() {
        // Hiding also clears the loading flag, so isLoading is false afterwards.
        mLoading = false;
        mProgress.setVisibility(View.GONE);
        mText.setVisibility(View.GONE);
    }
}
