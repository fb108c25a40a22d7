/*
 * Lists the fast tasks of one type, with pull-to-refresh and page-by-page loading, and opens a
 * task's detail page when it is tapped. The type comes in through the arguments set by newInstance
 * and is read again each time the fragment becomes visible. Refresh, load-more, visibility and a
 * click all ask the presenter for a page of that type. Results come back through taskFastDetail,
 * which uses the shared page counter to replace the list, append to it, or mark the end, while
 * onError steps the counter back after a later page fails.
 */
package com.ixneria.game.sdk.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixneria.core.widget.krv.HzztBaseRecyclerView;
import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.game.sdk.R;
import com.ixneria.game.sdk.base.WzBaseFragment;
import com.ixneria.game.sdk.constants.FragmentId;
import com.ixneria.game.sdk.manager.FragmentMgr;
import com.ixneria.game.sdk.presenter.earn.WzTaskFastPresenter;
import com.ixneria.task.sdk.IView.earn.ITaskFastView;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.earn.TaskFastTypeBean;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.HzztDividerItemDecoration;

/**
 * @name 快速钱：任务列表
 */

public class WzFastTaskFragment extends WzBaseFragment implements ITaskFastView {


    private HzztRecyclerView mRecyclerView;
    private WzTaskFastPresenter mWzTaskFastPresenter;
    private RVAdapter mAdapter;
    private View mEmptyView;

    /**
     * Set only by a pull refresh, so the refresh indicator is closed just in that case, by the
     * next first-page answer or by an error.
     */
    private boolean mIsPullRefresh;

    /**
     * 按分页加载
     */
    private int page = 1;
    /**
     * Null until the arguments are read on the first visibility change; every load is skipped
     * while it is null.
     */
    private TaskFastTypeBean.ListBean mFastTypeBean;

    public WzFastTaskFragment() {
        tag = "FAST_TASK";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wz_earn_detail_fragment;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recycle_view);
        mEmptyView = findViewById(R.id.empty_view);
    }

    @Override
    protected void initData() {

        mWzTaskFastPresenter = new WzTaskFastPresenter(mContext, this);
        mAdapter = mWzTaskFastPresenter.getAdapter(mContext, R.layout.wz_item_right_recycler_view_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.addItemDecoration(new HzztDividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));

        mRecyclerView.setLayoutManager(layoutManager);
        // Both refresh and load-more are on; their callbacks go to the listener set in
        // initListener.
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setRefreshEnabled(true);

        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    protected void initListener() {
        super.initListener();

        mRecyclerView.setOnRefreshLoadMoreListener(new HzztRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                if (null != mFastTypeBean) {
                    // A refresh always restarts from page 1; with no type chosen, the flag is
                    // still set but no request is made.
                    page = 1;
                    mWzTaskFastPresenter.getTaskFastList(mFastTypeBean.getTypeId(), page);
                }
            }

            @Override
            public void onLoadMore() {
                if (null != mFastTypeBean) {
                    // The page is raised before the request, and onError lowers it again if the
                    // request fails.
                    page++;
                    mWzTaskFastPresenter.getTaskFastList(mFastTypeBean.getTypeId(), page);
                }
            }
        });

        mRecyclerView.setOnItemClickListener(new HzztBaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(HzztBaseRecyclerView parent, View view, int position) {

                // The position is used as an index into the adapter data; a null item ends the
                // click.
                GameAndTaskBean.ListBean item = (GameAndTaskBean.ListBean) mAdapter.getData(position);
                if (item == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // These keys must match the ones read by WzFastTaskDetailFragment.updateData. The
                // ad id is passed as the task id.
                bundle.putString("taskFastId", item.getAdId());
                bundle.putString("senseCode", item.getSenseCode());

                FragmentMgr.getInstance().toFragment(FragmentId.FAST_TASK_DETAIL, bundle);
            }
        });


    }

    public static WzFastTaskFragment newInstance(TaskFastTypeBean.ListBean fastType) {

        //传递的参数是和具体的类型有关系的
        WzFastTaskFragment wzFastTaskFragment = new WzFastTaskFragment();
        Bundle bundle = new Bundle();
        // The type is stored as a serializable argument, so it is read back from the bundle rather
        // than kept in a field.
        bundle.putSerializable("fastType", fastType);
        wzFastTaskFragment.setArguments(bundle);

        return wzFastTaskFragment;

    }

    @Override
    public void onFragmentVisible(boolean isVisible) {
        super.onFragmentVisible(isVisible);

        // Each visibility change re-reads the type and reloads the list from its first page.
        showLoading();
        Bundle arguments = getArguments();
        if (arguments != null) {
            mFastTypeBean = (TaskFastTypeBean.ListBean) arguments.getSerializable("fastType");
        }

        if (null != mFastTypeBean) {
            page = 1;
            mWzTaskFastPresenter.getTaskFastList(mFastTypeBean.getTypeId(), page);
        }

    }

    @Override
    public void taskFastDetail(GameAndTaskBean gameAndTaskBean, boolean isLast) {
        hideErrorView();
        // Page 1 replaces the list. For example, after page 2 has loaded, a refresh sets page to 1
        // and this branch replaces the rows of both pages. A later page is appended unless the
        // answer is null or marked last; then only the end is marked, and that answer's rows are
        // not added.
        if (page == 1) {
            hideLoading();
            if (mIsPullRefresh) {
                mIsPullRefresh = false;
                mRecyclerView.refreshComplete();
            }
            if (null != gameAndTaskBean) {
                mAdapter.replaceAll(gameAndTaskBean.getTaskList());
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } else if (isLast || gameAndTaskBean == null) {
            mRecyclerView.hasNoMore();
        } else {
            mAdapter.addAll(gameAndTaskBean.getTaskList());
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onError(String error) {
        super.onError(error);
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRecyclerView.refreshComplete();
        }
        // A failed load-more ends its footer and steps back, so the next one asks that page again.
        if (page > 1) {
            page--;
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // Reloads the list for the selected type from its first page.
        if (null != mFastTypeBean) {
            showLoading();
            page = 1;
            mWzTaskFastPresenter.getTaskFastList(mFastTypeBean.getTypeId(), page);
        }
    }
}
