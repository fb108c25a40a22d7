/*
 * Shows one page of the user's fast-task records for the task type given in the "taskType"
 * argument. The list supports pull-to-refresh, paging and a tap-through to a detail screen.
 * Requests go through TaskFastRecordPresenter, which reports results to screenTaskSuccess. The
 * page and mIsPullRefresh fields are shared by the listeners and that callback, and they decide
 * whether a response replaces the list or extends it. newInstance is what sets the arguments.
 */
package com.ixneria.game.sdk.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.ixneria.core.widget.krv.HzztBaseRecyclerView;
import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.game.sdk.R;
import com.ixneria.game.sdk.base.WzBaseFragment;
import com.ixneria.game.sdk.constants.FragmentId;
import com.ixneria.game.sdk.manager.FragmentMgr;
import com.ixneria.task.sdk.IView.earn.IScreenTaskView;
import com.ixneria.task.sdk.entity.earn.TaskFastRecordBean;
import com.ixneria.task.sdk.presenter.earn.TaskFastRecordPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.util.ArrayList;
import java.util.List;

public class WzScreenDetailFragment extends WzBaseFragment implements IScreenTaskView {

    private RVAdapter mAdapter;
    private HzztRecyclerView mRecyclerView;
    private View mEmptyView;
    private TaskFastRecordPresenter mPresenter;
    /**
     * 1-based page number of the latest request. Refresh resets it to 1, and load-more increments
     * it before asking.
     */
    private int page = 1;
    private boolean mIsPullRefresh;
    /**
     * Task type sent with every request. 3 remains only when there is no arguments bundle; a
     * bundle without the key makes getInt return 0.
     */
    private int mType = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wz_earn_detail_fragment;
    }

    @Override
    protected void initView() {
        mRecyclerView = (HzztRecyclerView) findViewById(R.id.recycle_view);
        mEmptyView = findViewById(R.id.empty_view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("taskType");
        }

    }

    @Override
    protected void initData() {
        tag = "SCREEN_DETAIL";
        // initListener and onFragmentVisible both call the presenter and adapter, so they must
        // exist before those run.
        mPresenter = new TaskFastRecordPresenter(mContext, this);
        mAdapter = mPresenter.getAdapter(R.layout.item_game_task_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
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
                page = 1;
                mPresenter.myTaskFastRecord(page, mType);
            }

            @Override
            public void onLoadMore() {
                page += 1;
                mPresenter.myTaskFastRecord(page, mType);
            }
        });

        mRecyclerView.setOnItemClickListener(new HzztBaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(HzztBaseRecyclerView hzztBaseRecyclerView, View view, int position) {
                // Opens the detail screen with the record's ad id as taskFastId, plus its sense
                // code.
                TaskFastRecordBean.ListBean listBean = (TaskFastRecordBean.ListBean) mAdapter.getData(position);
                Bundle bundle = new Bundle();
                bundle.putString("taskFastId", listBean.getAdId());
                bundle.putString("senseCode", listBean.getSenseCode());
                FragmentMgr.getInstance().toFragment(FragmentId.FAST_TASK_DETAIL, bundle);
            }
        });
    }

    @Override
    public void onFragmentVisible(boolean isVisibleToUser) {
        super.onFragmentVisible(isVisibleToUser);
        // Re-requests on every visibility change, using the current page rather than resetting it
        // to 1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("taskType");
            showLoading();
            mPresenter.myTaskFastRecord(page, mType);
        }
    }

    public static WzScreenDetailFragment newInstance(int type) {
        WzScreenDetailFragment fragment = new WzScreenDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("taskType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void screenTaskSuccess(TaskFastRecordBean taskFastRecordBean, boolean isGetNoData) {
        hideErrorView();
        hideLoading();
        // Page 1 replaces the whole list. The empty view appears only when the result or its task
        // list is null; an empty but non-null list is shown as an empty list.
        if (page == 1) {

            if (mIsPullRefresh) {
                mRecyclerView.refreshComplete();
                mIsPullRefresh = false;
            }

            if (taskFastRecordBean == null || taskFastRecordBean.getTaskList() == null) {
                mEmptyView.setVisibility(View.VISIBLE);
                return;
            }

            mEmptyView.setVisibility(View.GONE);
            mAdapter.replaceAll(taskFastRecordBean.getTaskList());
        } else {
            // Later pages append only records whose ad id is not already in the adapter, so
            // overlapping pages add no duplicates. For example, if the list holds A and B and page
            // 2 returns B and C, only C is added. A null result or isGetNoData tells the list
            // there is nothing more to load.
            if (taskFastRecordBean != null && !isGetNoData) {
                List<TaskFastRecordBean.ListBean> difTaskFastList = new ArrayList<>();
                List<TaskFastRecordBean.ListBean> newTaskFastList = taskFastRecordBean.getTaskList();
                List<TaskFastRecordBean.ListBean> totalTaskFastList = mAdapter.getData();
                for (int i = 0; i < newTaskFastList.size(); i++) {
                    TaskFastRecordBean.ListBean taskFastBean = newTaskFastList.get(i);
                    boolean isSame = false;
                    for (int j = 0; j < totalTaskFastList.size(); j++) {
                        if (TextUtils.equals(totalTaskFastList.get(j).getAdId(), taskFastBean.getAdId())) {
                            isSame = true;
                        }
                    }
                    if (!isSame) {
                        difTaskFastList.add(taskFastBean);
                    }
                }
                mAdapter.addAll(difTaskFastList);
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.hasNoMore();
            }
        }
    }

    @Override
    public void onClick(View v) {
        showLoading();
        mPresenter.myTaskFastRecord(page, mType);
    }
}
