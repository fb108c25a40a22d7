/*
 * Shows a paged list of games for one game type, whose bean arrives in the arguments under
 * "gameType" as set by newInstance. Becoming visible, pull-to-refresh, load-more and the retry
 * click all call the presenter's getGameList with the type id and the page counter. The presenter
 * answers through gameList on success or onError on failure. The page field and mIsPullRefresh are
 * shared between these request paths and callbacks: page 1 replaces the rows, higher pages append,
 * and a failed later page steps the counter back. Tapping a row opens the game detail screen with
 * that row's ad id and sense code.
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
import com.ixneria.game.sdk.presenter.earn.WzGamePresenter;
import com.ixneria.task.sdk.IView.earn.IHzztGameTaskView;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.earn.TaskGameTypeBean;
import com.ixneria.task.sdk.presenter.earn.HzztTaskFastPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.HzztDividerItemDecoration;

public class WzGameFragment extends WzBaseFragment implements IHzztGameTaskView{
    private WzGamePresenter mWzGamePresenter;
    private TaskGameTypeBean.ListBean mGameTypeBean;

    private HzztTaskFastPresenter mHzztTaskFastPresenter;
    private TaskGameTypeBean.ListBean mGameType;

    private RVAdapter mAdapter;
    private HzztRecyclerView mRecyclerView;
    private View mEmptyView;
    /**
     * Set only by onRefresh and cleared by the first-page result or by onError, so refreshComplete
     * runs only while the pull header is open.
     */
    private boolean mIsPullRefresh;
    /**
     * Number of the page last asked for. The callbacks read it to choose between replacing and
     * appending, so it must be set before each request goes out.
     */
    private int page = 1;

    public WzGameFragment() {
        tag = "GAME";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wz_earn_detail_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null){
            // Every getGameList call reads the type id from this field. Without arguments it stays
            // null.
            mGameTypeBean = (TaskGameTypeBean.ListBean) bundle.getSerializable("gameType");
        }
        mWzGamePresenter = new WzGamePresenter(mContext, this);
        mRecyclerView = findViewById(R.id.recycle_view);
        mEmptyView = findViewById(R.id.empty_view);

        Bundle arguments = getArguments();
        if (arguments != null){
            mGameType = (TaskGameTypeBean.ListBean) arguments.getSerializable("gameType");
        }
    }

    @Override
    protected void initData() {
        // The presenter builds the adapter, so the row type it holds is whatever the presenter
        // binds to this item layout.
        mAdapter = mWzGamePresenter.getAdapter(mContext, R.layout.wz_item_right_recycler_view_layout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.addItemDecoration(new HzztDividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        mRecyclerView.setLayoutManager(linearLayoutManager);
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
                // The counter is reset before the request so that gameList sees 1 and replaces the
                // rows instead of appending to them.
                page = 1;
                mWzGamePresenter.getGameList(mGameTypeBean.getTypeId(), page);
            }

            @Override
            public void onLoadMore() {
                // For example, with page 2 shown this asks for 3. If that fails, onError brings
                // the counter back to 2, so the next scroll asks for 3 again.
                page++;
                mWzGamePresenter.getGameList(mGameTypeBean.getTypeId(), page);
            }
        });

        mRecyclerView.setOnItemClickListener(new HzztBaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(HzztBaseRecyclerView parent, View view, int position) {
                // The cast relies on the presenter's adapter holding GameAndTaskBean.ListBean
                // rows.
                GameAndTaskBean.ListBean item = (GameAndTaskBean.ListBean) mAdapter.getData(position);
                Bundle bundle = new Bundle();
                bundle.putString("taskGameId",item.getAdId());
                bundle.putString("senseCode",item.getSenseCode());
                FragmentMgr.getInstance().toFragment(FragmentId.GAME_DETAIL,bundle);

            }

        });
    }

    @Override
    public void onFragmentVisible(boolean isFragmentVisible) {
        super.onFragmentVisible(isFragmentVisible);
        // Runs each time the page is shown, and reloads the list from its first page.
        showLoading();
        uploadDeviceInfo("游戏任务");
        page = 1;
        mWzGamePresenter.getGameList(mGameTypeBean.getTypeId(), page);
    }

    @Override
    public void gameList(GameAndTaskBean gameAndTaskBean, boolean isErrorMore) {
        hideErrorView();
        // Visible, retry and refresh all arrive here with page 1.
        if (page == 1) {
            hideLoading();
            if (mIsPullRefresh) {
                mIsPullRefresh = false;
                mRecyclerView.refreshComplete();
            }

            // A null result shows the empty view but leaves the earlier rows in the adapter.
            if (gameAndTaskBean != null) {
                mAdapter.replaceAll(gameAndTaskBean.getTaskList());
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // isErrorMore marks the end of the list. The footer switches to its no-more state and
            // the counter is not stepped back.
            if (isErrorMore) {
                mRecyclerView.hasNoMore();
            } else {
                if (gameAndTaskBean != null) {
                    // A null later page appends nothing but still closes the footer.
                    mAdapter.addAll(gameAndTaskBean.getTaskList());
                }
                mRecyclerView.loadMoreComplete();
            }
        }
    }



    /**
     * Stores the type bean under the same "gameType" key that initView reads.
     */
    public static WzGameFragment newInstance(TaskGameTypeBean.ListBean bean){
        WzGameFragment wzGameFragment = new WzGameFragment();
        Bundle args = new Bundle();
        args.putSerializable("gameType", bean);
        wzGameFragment.setArguments(args);
        return wzGameFragment;
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        // A failed pull-to-refresh must still close the header.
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
        // Retry from the error view reloads the first page, as becoming visible does.
        showLoading();
        page = 1;
        mWzGamePresenter.getGameList(mGameTypeBean.getTypeId(), page);
    }



}
