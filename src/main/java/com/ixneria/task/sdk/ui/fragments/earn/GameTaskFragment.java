/*
 * Lists the user's game task records page by page, with pull-to-refresh and load-more. The first
 * time the fragment becomes visible, it loads page 1. A refresh resets page to 1 and sets
 * mIsPullRefresh, while load-more increments page, and both call the presenter's myGameRecord.
 * Results come back through getGameTaskSuccess, which checks the shared page counter to decide
 * whether to replace the list or append to it. Tapping a record asks the presenter to open its
 * detail.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.widget.krv.HzztBaseRecyclerView;
import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.task.sdk.IView.earn.IGameTaskView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.TaskGameRecordBean;
import com.ixneria.task.sdk.presenter.earn.TaskGameRecordPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

public class GameTaskFragment extends HzztBaseFragment implements IGameTaskView {
    private HzztRecyclerView mRecyclerView;
    private RVAdapter mAdapter;
    private TaskGameRecordPresenter mPresenter;
    /**
     * Page number of the latest request; getGameTaskSuccess reads it to tell a first page from a
     * later one, so it must be updated before each myGameRecord call.
     */
    private int page = 1;
    /**
     * Set only by onRefresh, so a first-page result knows to end the pull animation; the initial
     * load leaves it false.
     */
    private boolean mIsPullRefresh;
    private View mEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_task_layout;
    }

    @Override
    protected void initView() {
        mRecyclerView = (HzztRecyclerView) findViewById(R.id.recycle_view);
        mEmptyView = findViewById(R.id.empty_view);
    }

    @Override
    protected void initData() {
        mPresenter = new TaskGameRecordPresenter(mContext, this);
        mAdapter = mPresenter.getAdapter(R.layout.item_game_task_layout);
        initRecyclerView();
        initListener();
    }

    private void initListener() {
        mRecyclerView.setOnRefreshLoadMoreListener(new HzztRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                page = 1;
                mPresenter.myGameRecord(page);
            }

            @Override
            public void onLoadMore() {
                // page moves forward before the request, so when that result arrives with page at
                // 2 or more it is treated as an append.
                page += 1;
                mPresenter.myGameRecord(page);
            }
        });
        mRecyclerView.setOnItemClickListener(new HzztBaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(HzztBaseRecyclerView hzztRecyclerView, View view, int position) {
                // The adapter item is cast to ListBean, so the adapter must hold only task list
                // entries, as placed by replaceAll or addAll.
                TaskGameRecordBean.ListBean listBean = (TaskGameRecordBean.ListBean) mAdapter.getData(position);
                mPresenter.openGameDetail(listBean);
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        uploadDeviceInfo("我的任务-游戏任务");
        showLoading();
        mPresenter.myGameRecord(page);
    }

    @Override
    public void getGameTaskSuccess(TaskGameRecordBean taskGameRecordBean, boolean isLoadedAll) {
        hideLoading();
        hideErrorView();
        // Page 1 covers both the first load and a pull refresh. Example: onRefresh sets page to 1
        // and the flag, so this call ends the refresh animation and clears the flag before the
        // list is replaced.
        if (page == 1) {
            if (mIsPullRefresh) {
                mRecyclerView.refreshComplete();
                mIsPullRefresh = false;
            }
            // A missing bean or task list shows the empty view and leaves the adapter's current
            // items as they are.
            if (taskGameRecordBean == null || taskGameRecordBean.getTaskList() == null) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mAdapter.replaceAll(taskGameRecordBean.getTaskList());
            }
        } else {
            // On later pages, a missing bean or isLoadedAll tells the list there is no more data
            // and that page's items are not appended; otherwise they are added and the load-more
            // state ends.
            if (taskGameRecordBean == null || isLoadedAll) {
                mRecyclerView.hasNoMore();
            } else {
                mAdapter.addAll(taskGameRecordBean.getTaskList());
                mRecyclerView.loadMoreComplete();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Requests the current page number again, behind the loading indicator.
        showLoading();
        mPresenter.myGameRecord(page);
    }
}
