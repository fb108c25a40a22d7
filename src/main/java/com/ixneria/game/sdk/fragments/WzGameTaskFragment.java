/*
 * Shows a paged list of the user's own game task records. Becoming visible, pull-to-refresh,
 * load-more and retry all call the presenter's myGameRecord with the page counter. Results arrive
 * in getGameTaskSuccess and failures in onError. The page counter and mIsPullRefresh are shared by
 * these paths: page 1 replaces the rows and later pages append. Tapping a record opens the game
 * detail screen with the record's task id and sense code.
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
import com.ixneria.task.sdk.IView.earn.IGameTaskView;
import com.ixneria.task.sdk.entity.earn.TaskGameRecordBean;
import com.ixneria.task.sdk.presenter.earn.TaskGameRecordPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

public class WzGameTaskFragment extends WzBaseFragment implements IGameTaskView {
    private TaskGameRecordPresenter mPresenter;
    private RVAdapter mAdapter;
    private HzztRecyclerView mRecyclerView;

    private View mEmptyView;
    /**
     * Number of the page last asked for. getGameTaskSuccess uses it to decide between replacing
     * and appending rows.
     */
    private int page = 1;

    private boolean mIsPullRefresh;

    public WzGameTaskFragment() {
        tag = "GAME_TASK";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wz_game_task_fragment;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recycle_view);
        mEmptyView = findViewById(R.id.empty_view);
    }

    @Override
    protected void initData() {
        // Passing this as the IGameTaskView routes results back to getGameTaskSuccess and onError.
        mPresenter = new TaskGameRecordPresenter(mContext,this);
        mAdapter = mPresenter.getAdapter(R.layout.item_game_task_layout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Only load-more is switched on here. This class does not set refresh.
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void initListener() {
        super.initListener();
        mRecyclerView.setOnRefreshLoadMoreListener(new HzztRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                // Resetting to 1 before the request makes the result replace the rows.
                page = 1;
                mPresenter.myGameRecord(page);
            }

            @Override
            public void onLoadMore() {
                // Steps to the next page. onError undoes the step if the request fails.
                page++;
                mPresenter.myGameRecord(page);
            }
        });

        mRecyclerView.setOnItemClickListener(new HzztBaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(HzztBaseRecyclerView parent, View view, int position) {
                TaskGameRecordBean.ListBean item = (TaskGameRecordBean.ListBean) mAdapter.getData(position);
                Bundle bundle = new Bundle();
                // The record's task id is sent under "taskGameId", the key the game list also uses
                // for its rows.
                bundle.putString("taskGameId",item.getTaskId());
                bundle.putString("senseCode",item.getSenseCode());
                FragmentMgr.getInstance().toFragment(FragmentId.GAME_DETAIL,bundle);

            }

        });

    }

    @Override
    public void onFragmentVisible(boolean isFragmentVisible) {
        super.onFragmentVisible(isFragmentVisible);
        uploadDeviceInfo("我的任务-游戏任务");
        // Each showing reloads from the first page.
        showLoading();
        page = 1;
        mPresenter.myGameRecord(page);
    }

    @Override
    public void getGameTaskSuccess(TaskGameRecordBean bean, boolean isErrorMore) {
        // Loading is hidden for every result here, including later pages.
        hideLoading();
        hideErrorView();
        if (page == 1) {
            if (mIsPullRefresh) {
                mRecyclerView.refreshComplete();
                mIsPullRefresh = false;
            }
            // A null bean or a null task list shows the empty view, while the earlier rows stay in
            // the adapter.
            if (bean != null && (bean.getTaskList() != null)) {
                mEmptyView.setVisibility(View.GONE);

                mAdapter.replaceAll(bean.getTaskList());
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // A null later page or isErrorMore puts the footer into its no-more state. The counter
            // is not stepped back.
            if ((bean == null || isErrorMore)) {
                mRecyclerView.hasNoMore();
            } else {
                mAdapter.addAll(bean.getTaskList());
                mRecyclerView.loadMoreComplete();
            }
        }

    }

    @Override
    public void onError(String error) {
        super.onError(error);
        // A failed load-more ends its footer and steps back, so the next one asks that page again.
        if (page > 1) {
            page--;
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // Retry from the error view reloads the list from its first page.
        showLoading();
        page = 1;
        mPresenter.myGameRecord(page);
    }
}
