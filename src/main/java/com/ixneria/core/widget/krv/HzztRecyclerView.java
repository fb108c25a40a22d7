/*
 * Wraps a list in a pull-to-refresh container and adds load-more on scroll. The constructor builds
 * the inner list, routes pulls to itself, and attaches a default load-more footer. A pull or
 * autoRefresh hides the footer and, 500 ms later, calls the client's onRefresh. Scrolling forward
 * until the last visible position equals the item count minus two puts the footer into its loading
 * state and, after the same delay, calls onLoadMore. Both paths share mLoadMoreEnabled, the
 * footer's loading state and the refreshing flag, so one cannot start while the other runs. The
 * client ends each round with refreshComplete, loadMoreComplete or complete.
 */
package com.ixneria.core.widget.krv;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixneria.core.R;

/**
 * 刷新加载控件
 */
public class HzztRecyclerView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * context
     */
    private Context mContext;
    /**
     * HzztRecyclerView
     */
    private HzztBaseRecyclerView mRvList;
    /**
     * 是否支持下拉刷新
     */
    private boolean mRefreshEnabled = true;
    /**
     * 是否支持加载
     */
    private boolean mLoadMoreEnabled = false;
    /**
     * 下拉刷新加载更多接口回调
     */
    private OnRefreshLoadMoreListener mListener;
    /**
     * 加载更多数据判断的View
     */
    private HzztKLoadMore mLoadMoreView;

    /**
     * Only the inflation constructor exists, and the same attribute set is handed on to the inner
     * list as well.
     */
    public HzztRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
        initViews(attributeSet);
    }

    /**
     * 初始化子View
     */
    private void initViews(AttributeSet attrs) {
        // A single colour, so every spinner frame uses it.
        setColorSchemeColors(Color.parseColor("#2CCEAE"));
        mRvList = new HzztBaseRecyclerView(getContext(), attrs);
        mRvList.setId(R.id.k_RecyclerView);
        addView(mRvList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The control registers itself, so pulls reach onRefresh below; clients use
        // setOnRefreshLoadMoreListener, and calling setOnRefreshListener from outside would bypass
        // this routing.
        setOnRefreshListener(this);

        /*初始化加载更多数据的View*/
        setLoadMoreView(new HzztKLoadMoreView(mContext));

        setLoadMoreEnabled(true);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // A pull is ignored while a load-more is still running, so the two callbacks do not
        // overlap; its spinner is stopped, as nobody completes it.
        if (mRefreshEnabled && !mLoadMoreView.isLoading()) {
            callOnPullRefresh();
        } else {
            setRefreshing(false);
        }
    }

    /**
     * 设置Adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRvList.setAdapter(adapter);
    }

    /**
     * 获取Adapter
     */
    public RecyclerView.Adapter getAdapter() {
        return mRvList.getAdapter();
    }

    /**
     * 设置加载更多View
     */
    public void setLoadMoreView(HzztKLoadMore loadMoreView) {
        // Null detaches the current footer and clears the field; the other methods that read
        // mLoadMoreView then have no view to use.
        if (loadMoreView == null) {
            if (mLoadMoreView != null) {
                mRvList.removeFooterView(mLoadMoreView.getView());
                mLoadMoreView = null;
            }
        } else {
            // Each non-null view registers one more scroll listener. The listeners read the field,
            // so they act on the newest view, which takes the old one's place in the list.
            if (mLoadMoreView != null && mRvList.removeFooterView(mLoadMoreView.getView())) {
                // The new view is added only if the old one was really in the list, so a footer
                // switched off by setLoadMoreEnabled(false) stays off.
                mRvList.addFooterView(loadMoreView.getView());
            }
            mLoadMoreView = loadMoreView;
            initializeLoadMoreView();
        }
    }

    /**
     * @return RecyclerView实例
     */
    public HzztBaseRecyclerView getRecyclerView() {
        return mRvList;
    }

    /**
     * 手动刷新
     */
    public void autoRefresh() {
        // A call from code has no pull gesture, so the spinner is shown here first. During a
        // running load-more nothing happens and no spinner is started.
        if (mRefreshEnabled && !mLoadMoreView.isLoading()) {
            setRefreshing(true);
            callOnPullRefresh();
        }
    }

    /**
     * 设置是否支持下拉刷新
     */
    public void setRefreshEnabled(boolean enabled) {
        if (mRefreshEnabled == enabled) {
            return;
        }
        // Disabling the layout blocks the pull gesture, and a spinner that is already running is
        // stopped next.
        setEnabled(enabled);
        if (!enabled) {
            setRefreshing(false);
        }
        mRefreshEnabled = enabled;
    }

    /**
     * 设置是否支持加载更多
     */
    public void setLoadMoreEnabled(boolean enabled) {
        // The early return keeps addFooterView from being called a second time for a footer that
        // is already attached.
        if (mLoadMoreEnabled == enabled) {
            return;
        }
        if (!enabled) {
            mRvList.removeFooterView(mLoadMoreView.getView());
        } else {
            mRvList.addFooterView(mLoadMoreView.getView());
        }
        mLoadMoreEnabled = enabled;
    }

    /**
     * 告诉我已经没有更多数据了
     */
    public void hasNoMore() {
        // The footer stays in the list, showing its end state. Only the flag is cleared, so
        // refreshComplete can turn loading back on.
        mLoadMoreEnabled = false;
        mLoadMoreView.showEnd();
    }

    /**
     * 刷新完成
     */
    public void refreshComplete() {
        setRefreshing(false);
        // Load-more is reopened only while the footer is attached: after hasNoMore the next
        // refresh turns it back on, but after setLoadMoreEnabled(false) it stays off.
        if (mRvList.hasLoadMoreView(mLoadMoreView.getView())) {
            mLoadMoreEnabled = true;
        }
        mLoadMoreView.hide();
    }

    /**
     * 加载完毕
     */
    public void loadMoreComplete() {
        mLoadMoreView.hide();
        // Any fling still running is stopped once the page is in.
        mRvList.stopScroll();
    }

    /**
     * 加载完毕
     */
    public void complete() {
        refreshComplete();
        loadMoreComplete();
    }

    /**
     * 初始化加载更多View
     */
    private void initializeLoadMoreView() {
        // The listener reads mLoadMoreView and the flags at each event rather than at
        // registration, so later changes to them take effect.
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While the empty view is up or a refresh runs, any scroll-state change hides the
                // footer.
                if (mRvList.isShowEmptyView() || isRefreshing()) {
                    mLoadMoreView.hide();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                int lastItem = 0;
                // Example: with 20 items the load fires only when the last visible position is
                // exactly 18. A scroll that goes straight from 17 to 19 skips it.
                int totalItemCount = lm.getItemCount();
                // GridLayoutManager is a subclass of LinearLayoutManager, so both branches perform
                // the same lookup.
                if (lm instanceof GridLayoutManager) {
                    // 最后一个可见的item位置
                    GridLayoutManager layoutManager = (GridLayoutManager) lm;
                    lastItem = layoutManager.findLastVisibleItemPosition();
                    if (lastItem == RecyclerView.NO_POSITION) {
                        lastItem = layoutManager.findLastVisibleItemPosition();
                    }
                } else if (lm instanceof LinearLayoutManager) {
                    // 最后一个可见的item位置
                    LinearLayoutManager layoutManager = (LinearLayoutManager) lm;
                    lastItem = layoutManager.findLastVisibleItemPosition();
                    if (lastItem == RecyclerView.NO_POSITION) {
                        lastItem = layoutManager.findLastVisibleItemPosition();
                    }
                } else if (lm instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) lm;
                    int[] positions = new int[layoutManager.getSpanCount()];
                    layoutManager.findLastVisibleItemPositions(positions);
                    // A staggered layout reports one last position per span, and the largest
                    // counts: spans at {17, 18} give 18.
                    lastItem = findMax(positions);
                }

                if (mLoadMoreEnabled && !isRefreshing()) {
                    if (!mRvList.isShowEmptyView()) {
                        if (mListener != null) {
                            if (lastItem == totalItemCount - 2 && !mLoadMoreView.isLoading()) {
                                // Only positive deltas count. Upward scrolls and layout passes
                                // that report zero movement never start a load.
                                if (dx > 0 || dy > 0) {
                                    mLoadMoreView.showLoading();
                                    callOnLoadMore();
                                }
                            }
                        }
                    }
                }
            }
        });
        // The footer becomes a child of the RecyclerView, so it needs that class's layout params:
        // full width and its own height.
        mLoadMoreView.getView().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 获取最后一个item的位置
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * 下拉刷新回调
     */
    private void callOnPullRefresh() {
        mLoadMoreView.hide();
        if (mListener != null) {
            // The Handler binds to the calling thread's looper, which is the UI thread for
            // gestures and scroll events. mListener is read again when the runnable runs, 500 ms
            // later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListener.onRefresh();
                }
            }, 500);
        }
    }

    /**
     * 加载更多回调
     */
    private void callOnLoadMore() {
        if (mListener != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListener.onLoadMore();
                }
            }, 500);
        }
    }

    /**
     * 返回列表第一个item
     */
    public void scrollToTop() {
        mRvList.scrollToPosition(0);
    }

    /**
     * 设置空View
     */
    public void setEmptyView(View emptyView) {
        // The one-argument form passes false for hideLoadMore.
        mRvList.setEmptyView(emptyView, false);
    }

    /**
     * 设置空View
     */
    public void setEmptyView(View emptyView, boolean hideLoadMore) {
        mRvList.setEmptyView(emptyView, hideLoadMore);
    }

    /**
     * 获取空View
     */
    public View getEmptyView() {
        return mRvList.getEmptyView();
    }

    /**
     * 增加HeaderView
     */
    public void addHeaderView(View headerView) {
        mRvList.addHeaderView(headerView, false);
    }

    /**
     * 增加HeaderView
     */
    public void addHeaderView(View headerView, boolean isSupportGrid) {
        mRvList.addHeaderView(headerView, isSupportGrid);
    }

    /**
     * 移除HeaderView
     */
    public boolean removeHeaderView(View headerView) {
        return mRvList.removeHeaderView(headerView);
    }

    /**
     * 增加FooterView
     */
    public void addFooterView(View footerView) {
        mRvList.addFooterView(footerView, false);
    }

    /**
     * 增加FooterView
     */
    public void addFooterView(View footerView, boolean isSupportGrid) {
        mRvList.addFooterView(footerView, isSupportGrid);
    }

    /**
     * 移除FooterView
     */
    public boolean removeFooterView(View footerView) {
        return mRvList.removeFooterView(footerView);
    }

    /**
     * 设置Animator
     */
    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        // A null animator is ignored, so the current one cannot be cleared through this method.
        if (animator != null) {
            mRvList.setItemAnimator(animator);
        }
    }

    /**
     * 设置LayoutManager
     */
    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRvList.setLayoutManager(manager);
    }

    /**
     * 设置固定大小
     */
    public void setHasFixedSize(boolean hasSize) {
        mRvList.setHasFixedSize(hasSize);
    }

    /**
     * 添加Item分割线
     */
    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRvList.addItemDecoration(decor);
    }

    /**
     * 设置Item点击事件
     */
    public void setOnItemClickListener(HzztBaseRecyclerView.OnItemClickListener listener) {
        // A null listener is ignored, so an existing click listener cannot be removed here.
        if (listener != null) {
            mRvList.setOnItemClickListener(listener);
        }
    }

    /**
     * 设置Item长按事件
     */
    public void setOnItemLongClickListener(HzztBaseRecyclerView.OnItemLongClickListener listener) {
        if (listener != null) {
            mRvList.setOnItemLongClickListener(listener);
        }
    }

    /**
     * 设置下拉刷新加载更多数据的方法的回调
     */
    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        // With no listener set, the scroll listener never starts a load and refreshes call
        // nothing.
        mListener = listener;
    }

    /**
     * 下拉刷新加载更多数据的方法的回调接口
     */
    public interface OnRefreshLoadMoreListener {
        /**
         * Runs 500 ms after a pull or autoRefresh. The client must answer with refreshComplete or
         * complete, or the spinner keeps running.
         */
        void onRefresh();

        /**
         * The client must answer with loadMoreComplete or complete. Until then the footer stays
         * loading, and further pulls and loads are refused.
         */
        void onLoadMore();
    }
}
