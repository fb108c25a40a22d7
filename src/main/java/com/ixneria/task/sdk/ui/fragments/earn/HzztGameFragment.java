/*
 * Shows a paged list of game tasks for the one game category passed in the fragment arguments.
 * newInstance stores the category under "gameType". initView reads it back and creates the
 * presenter, and initData then takes the list adapter from that presenter and wires up the list.
 * The first request goes out when the fragment first becomes visible. Pull-refresh resets the
 * shared page field and load-more raises it, and the presenter's answer arrives in gameList, which
 * reads the same field to choose between replacing and appending rows. Tapping a row opens
 * GameDetailActivity for that item.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.widget.krv.HzztBaseRecyclerView;
import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.task.sdk.IView.earn.IHzztGameTaskView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.earn.TaskGameTypeBean;
import com.ixneria.task.sdk.presenter.earn.HzztGamePresenter;
import com.ixneria.task.sdk.presenter.earn.HzztTaskFastPresenter;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.HzztDividerItemDecoration;

/**
 * Comment: 游戏任务。
 */
public class HzztGameFragment extends HzztBaseFragment implements IHzztGameTaskView {

    private HzztRecyclerView mRecyclerView;
    private RVAdapter mAdapter;
    private TaskGameTypeBean.ListBean mGameTypeBean;
    private TaskGameTypeBean.ListBean mGameType;
    private HzztGamePresenter mHzztGamePresenter;
    /**
     * Last page requested. onRefresh sets it to 1, onLoadMore raises it before asking, and onClick
     * retries the same value. After the first load, two load-more gestures request pages 2 and
     * then 3.
     */
    private int page = 1;
    /**
     * Set only by the refresh gesture and cleared by gameList or onError, so refreshComplete runs
     * only for a pull that actually started.
     */
    private boolean mIsPullRefresh;
    private View mEmptyView;
    private HzztTaskFastPresenter mHzztTaskFastPresenter;

    /**
     * 创建实例。
     */
    public static HzztGameFragment newInstance(TaskGameTypeBean.ListBean gameTypeBean){
        HzztGameFragment fragment=new HzztGameFragment();
        Bundle bundle =new Bundle();
        // The category travels as a Serializable under "gameType", the same key initView reads.
        bundle.putSerializable("gameType",gameTypeBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_earn_detail_layout;
    }

    @Override
    protected void initView() {
        Bundle bundle=getArguments();
        if(bundle != null){
            mGameTypeBean = (TaskGameTypeBean.ListBean) bundle.getSerializable("gameType");
        }
      // The presenter must exist before initData, which asks it for the adapter.
      mHzztGamePresenter=new HzztGamePresenter(mContext,this);
        mRecyclerView=findViewById(R.id.recycle_view);
        mEmptyView = findViewById(R.id.empty_view);


        Bundle arguments=getArguments();
        if(arguments != null){
            mGameType = (TaskGameTypeBean.ListBean) arguments.getSerializable("gameType");
        }
    }

    @Override
    protected void initData() {

        // This one adapter instance is given to the list and later filled by gameList.
        mAdapter=mHzztGamePresenter.getAdapter(mContext,R.layout.item_right_recycler_view_layout);
        initRecyclerView();

    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        mRecyclerView.addItemDecoration(new HzztDividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(manager);
        // Both gestures are enabled, and their callbacks are attached in initListener.
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setRefreshEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
    }

    private void initListener() {
        mRecyclerView.setOnRefreshLoadMoreListener(new HzztRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                // Resetting to page 1 makes gameList replace the rows instead of appending.
                page = 1 ;
                mHzztGamePresenter.getGameList(mGameTypeBean.getTypeId(),page);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request so its response is treated as a later
                // page; after page 1, the first load-more asks for page 2.
                page++;
                mHzztGamePresenter.getGameList(mGameTypeBean.getTypeId(), page);
            }
        });
        mRecyclerView.setOnItemClickListener(new HzztBaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(HzztBaseRecyclerView recyclerView, View view, int position) {
                // The tap position goes straight to the adapter, and the cast expects every row to
                // hold a GameAndTaskBean.ListBean.
                GameAndTaskBean.ListBean data = (GameAndTaskBean.ListBean) mAdapter.getData(position);
                Bundle bundle = new Bundle();
                bundle.putString("taskGameId", data.getAdId());
                bundle.putString("senseCode",data.getSenseCode());
                // The detail screen receives the item's ad id and sense code under "taskGameId"
                // and "senseCode".
                startActivity(GameDetailActivity.class, bundle);
            }
        });
    }


    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();

        //显示加载数据的进度框
        showLoading();
        uploadDeviceInfo("游戏任务");
        // The first request uses the current page, which is 1 unless a gesture has already changed
        // it.
        mHzztGamePresenter.getGameList(mGameTypeBean.getTypeId(),page);
    }

    @Override
    public void gameList(GameAndTaskBean gameAndTaskBean,boolean noMore) {

        hideErrorView();
        // Loading ends for every page, as a retry of a later page shows it too.
        hideLoading();
        // Page 1 covers the first load, a refresh and a retry: the list is replaced, and a null
        // body shows the empty view without clearing earlier items.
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
        }else {
            // On a later page with noMore set, its items are not added and the list is marked as
            // ended; otherwise any body is appended and load-more is closed even when the body is
            // null.
            if(noMore){
                //无更多数据
                mRecyclerView.hasNoMore();
            }else{

                //加载更多数据
                if(gameAndTaskBean != null){
                    mAdapter.addAll(gameAndTaskBean.getTaskList());
                }
                mRecyclerView.loadMoreComplete();
            }
        }


    }

    @Override
    public void onError(String errorMsg) {
        super.onError(errorMsg);
        // Clearing the flag stops a later page-1 success from calling refreshComplete a second
        // time.
        if(mIsPullRefresh){
            mIsPullRefresh = false;
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // Retries the current page with loading shown; gameList hides it whichever page answers.
        showLoading();
        mHzztGamePresenter.getGameList(mGameTypeBean.getTypeId(),page);
    }
}
