/*
 * Shows one filtered list of fast-task records and pages through them with pull-to-refresh and
 * load-more. The filter code comes from the "taskType" argument that newInstance stores, and
 * initView reads it back. The first request is sent when the fragment first becomes visible.
 * Refresh resets the shared page counter to 1 and load-more increments it. screenTaskSuccess reads
 * that counter to decide whether to replace or append rows, and a tapped row's record is handed
 * back to the presenter.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.widget.krv.HzztBaseRecyclerView;
import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.task.sdk.IView.earn.IScreenTaskView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.TaskFastRecordBean;
import com.ixneria.task.sdk.presenter.earn.TaskFastRecordPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

public class ScreenDetailFragment extends HzztBaseFragment implements IScreenTaskView {

    private HzztRecyclerView mRecyclerView;
    //页数
    private int page = 1;
    private RVAdapter mAdapter;
    private View mEmptyView;
    private boolean mIsPullRefresh;
    //0：所有 1：进行中 2：已完成 3：失败
    private int mType = 3;
    private TaskFastRecordPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_earn_detail_layout;
    }

    @Override
    protected void initView() {
        mRecyclerView = (HzztRecyclerView) findViewById(R.id.recycle_view);
        mEmptyView = findViewById(R.id.empty_view);
        Bundle arguments = getArguments();
        if (arguments != null){
            // Bundle.getInt returns 0 when the key is missing, so a bundle without "taskType"
            // gives type 0, not the default 3.
            mType = arguments.getInt("taskType");
        }
    }

    @Override
    protected void initData() {
        // The presenter must exist before initRecyclerView and initListener, because both
        // dereference mPresenter.
        mPresenter = new TaskFastRecordPresenter(mContext,this);
        initRecyclerView();
        initListener();
    }

    private void initListener() {
        mRecyclerView.setOnRefreshLoadMoreListener(new HzztRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The flag tells screenTaskSuccess to call refreshComplete. Setting page back to 1
                // sends the reply into the replace branch.
                mIsPullRefresh = true;
                page = 1;
                mPresenter.myTaskFastRecord(page,mType);
            }

            @Override
            public void onLoadMore() {
                // The counter is bumped before the request, so after the first page the next load
                // asks for page 2 and its reply takes the append branch.
                page++;
                mPresenter.myTaskFastRecord(page,mType);
            }
        });

        mRecyclerView.setOnItemClickListener(new HzztBaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(HzztBaseRecyclerView view, View itemView, int position) {
                // The position indexes the adapter's data directly and is cast to ListBean, the
                // type the presenter's adapter is expected to hold.
                TaskFastRecordBean.ListBean recordBean = (TaskFastRecordBean.ListBean) mAdapter.getData(position);
                mPresenter.openScreenTaskDetail(recordBean);
            }
        });
    }

    private void initRecyclerView() {
        mAdapter = mPresenter.getAdapter(R.layout.item_game_task_layout);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        // On first show page is still 1, so the reply replaces the list.
        mPresenter.myTaskFastRecord(page,mType);
    }

    /**
     * The tab position is stored as the type code under the same "taskType" key that initView
     * reads.
     */
    public static ScreenDetailFragment newInstance(int itemPos) {
        ScreenDetailFragment screenDetailFragment = new ScreenDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("taskType", itemPos);
        screenDetailFragment.setArguments(bundle);
        return screenDetailFragment;
    }

    @Override
    public void screenTaskSuccess(TaskFastRecordBean taskFastRecordBean, boolean hasMore) {
        hideErrorView();
        hideLoading();
        // A reply for page 1 replaces all rows. A null bean or null task list shows the empty view
        // and leaves the old rows in place.
        if (page == 1){
            if (mIsPullRefresh){
                mRecyclerView.refreshComplete();
                mIsPullRefresh = false;
            }
            if (taskFastRecordBean != null && taskFastRecordBean.getTaskList() != null){
                mEmptyView.setVisibility(View.GONE);
                mAdapter.replaceAll(taskFastRecordBean.getTaskList());
            }else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }else {
            if (taskFastRecordBean != null && !hasMore){
                mAdapter.addAll(taskFastRecordBean.getTaskList());
                mRecyclerView.loadMoreComplete();
            }else {
                mRecyclerView.hasNoMore();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A retry tap reloads whatever page the counter currently holds, with the loading view
        // shown first.
        showLoading();
        mPresenter.myTaskFastRecord(page,mType);
    }
}
