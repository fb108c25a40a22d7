/*
 * Shows a paged list of fast tasks for the one category passed in the arguments under "fastType",
 * following the same page and refresh rules as the game list. initView reads the category and
 * creates the presenter, and initData takes the adapter from it, attaches the listeners and sets
 * up the list. Every request path checks that the category is present and sends nothing when it is
 * null. Responses arrive in taskFastDetail, which uses the shared page field to replace or append
 * rows. Taps go to the presenter's openTaskFastDetail.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.utils.L;
import com.ixneria.core.widget.krv.HzztBaseRecyclerView;
import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.task.sdk.IView.earn.ITaskFastView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.earn.TaskFastTypeBean;
import com.ixneria.task.sdk.presenter.earn.HzztTaskFastPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.HzztDividerItemDecoration;

public class HzztTaskFastFragment extends HzztBaseFragment implements ITaskFastView {

    private HzztRecyclerView mRecyclerView;
    private RVAdapter mAdapter;
    /**
     * Null when the arguments or the "fastType" key are missing; each fetch path then skips its
     * request.
     */
    private TaskFastTypeBean.ListBean mFastTypeBean;
    private HzztTaskFastPresenter mHzztTaskFastPresenter;
    /**
     * Last page requested. Refresh sets it to 1 and load-more raises it, but only when a request
     * is actually sent.
     */
    private int page = 1;
    private boolean mIsPullRefresh;

    private View mEmptyView;

    /**
     * 创建实例。
     */
    public static HzztTaskFastFragment newInstance(TaskFastTypeBean.ListBean fastTypeBean){
        HzztTaskFastFragment fragment=new HzztTaskFastFragment();
        Bundle bundle =new Bundle();
        // The key matches the one initView reads.
        bundle.putSerializable("fastType",fastTypeBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_earn_detail_layout;
    }

    @Override
    protected void initView() {
        mRecyclerView=findViewById(R.id.recycle_view);
        mEmptyView = findViewById(R.id.empty_view);

        Bundle bundle=getArguments();
        if(bundle != null){
            mFastTypeBean = (TaskFastTypeBean.ListBean) bundle.getSerializable("fastType");
        }
        // Created here because initData asks this presenter for the adapter.
        mHzztTaskFastPresenter=new HzztTaskFastPresenter(mContext, this);
    }

    @Override
    protected void initData() {
        mAdapter=mHzztTaskFastPresenter.getAdapter(mContext,R.layout.item_right_recycler_view_layout);

        initListener();
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        mRecyclerView.addItemDecoration(new HzztDividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setRefreshEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        mRecyclerView.setOnRefreshLoadMoreListener(new HzztRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                if(mFastTypeBean != null) {
                    // Page 1 makes taskFastDetail replace the rows and show or hide the empty
                    // view.
                    page = 1 ;
                    L.e("TaskFastPresenter===","onRefresh().getTaskFastList1: page:"+page);
                    mHzztTaskFastPresenter.getTaskFastList(mFastTypeBean.getTypeId(),page);
                }
            }
            @Override
            public void onLoadMore() {
                if(mFastTypeBean != null) {
                    // The page is raised before the request so its response is handled as a later
                    // page; after page 1, this asks for page 2.
                    page ++;
                    L.e("TaskFastPresenter===","onLoadMore().getTaskFastList1: page:"+page);
                    mHzztTaskFastPresenter.getTaskFastList(mFastTypeBean.getTypeId(),page);
                }
            }
        });

        mRecyclerView.setOnItemClickListener(new HzztBaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(HzztBaseRecyclerView recyclerView, View view, int position) {
                // The cast expects every row to hold a GameAndTaskBean.ListBean.
                GameAndTaskBean.ListBean taskBean = (GameAndTaskBean.ListBean) mAdapter.getData(position);
                mHzztTaskFastPresenter.openTaskFastDetail(taskBean);
            }
        });
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        //显示加载数据的进度框
        showLoading();
        if(mFastTypeBean != null){
            // The first request uses the current page, 1 unless it has already been changed.
            mHzztTaskFastPresenter.getTaskFastList(mFastTypeBean.getTypeId(),page);
        }
    }


    @Override
    public void taskFastDetail(GameAndTaskBean gameAndTaskBean,boolean noMore) {

        hideErrorView();
        // Loading ends for every page, as a retry of a later page shows it too.
        hideLoading();
        // Page 1 replaces the rows or shows the empty view. A later page with noMore false and a
        // non-null body is appended. A later page with noMore true, or with a null body, ends
        // paging without adding anything.
        if(page == 1){
            if(mIsPullRefresh){
                mIsPullRefresh = false;
                mRecyclerView.refreshComplete();
            }

            if(gameAndTaskBean != null){
                mAdapter.replaceAll(gameAndTaskBean.getTaskList());
                mEmptyView.setVisibility(View.GONE);
            }else{
                //显示空布局。
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }else if(!noMore && gameAndTaskBean != null){
            //加载更多数据
            mAdapter.addAll(gameAndTaskBean.getTaskList());
            // Closes the load-more state only after the new rows are added.
            mRecyclerView.loadMoreComplete();
        }else{
            //无更多数据
            mRecyclerView.hasNoMore();
        }

    }

    @Override
    public void onError(String errorMsg) {
        super.onError(errorMsg);
        // Clearing the flag stops a later page-1 success from calling refreshComplete again.
        if(mIsPullRefresh){
            mIsPullRefresh = false;
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // A retry of the current page shows loading only when a request will actually be sent.
        if(mFastTypeBean != null) {
            showLoading();
            mHzztTaskFastPresenter.getTaskFastList(mFastTypeBean.getTypeId(),page);
        }
    }
}
