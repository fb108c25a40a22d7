/*
 * Shows the list of gold-earning tasks without paging: each load fetches the whole list through
 * taskGoldInfo and replaces the adapter's rows. A load starts when the page is shown, on
 * pull-to-refresh, on retry, and when an EventBus String event equal to "update_gold_data"
 * arrives. The class registers with the default EventBus when it becomes visible and unregisters
 * on destroy. Row taps are handed to the presenter's itemClick.
 */
package com.ixneria.game.sdk.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.ixneria.core.widget.krv.HzztBaseRecyclerView;
import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.game.sdk.R;
import com.ixneria.game.sdk.base.WzBaseFragment;
import com.ixneria.task.sdk.IView.earn.IHzztGoldView;
import com.ixneria.task.sdk.entity.earn.GoldEarnBean;
import com.ixneria.task.sdk.presenter.earn.HzztGoldPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.HzztDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WzGoldFragment extends WzBaseFragment implements IHzztGoldView {
    private HzztRecyclerView mRecyclerView;
    private RVAdapter mAdapter;
    private HzztGoldPresenter mHzztGoldPresenter;
    private boolean mIsPullRefresh;

    public WzGoldFragment() {
        tag = "GOLD";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wz_recycler_view;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.recycle_view);
    }

    @Override
    protected void initData() {
        mHzztGoldPresenter = new HzztGoldPresenter(mContext, this);
        mAdapter = mHzztGoldPresenter.getAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new HzztDividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // Load-more is off, which is why onLoadMore below does nothing.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setRefreshEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRecyclerView.setOnRefreshLoadMoreListener(new HzztRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                // The flag tells goldInfo and onError to close the pull header.
                mIsPullRefresh = true;
                mHzztGoldPresenter.taskGoldInfo();
            }

            @Override
            public void onLoadMore() {

            }
        });


        mRecyclerView.setOnItemClickListener(new HzztBaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(HzztBaseRecyclerView parent, View view, int position) {
                GoldEarnBean.ListBean item = (GoldEarnBean.ListBean) mAdapter.getData(position);
                // The presenter decides what a tapped row does.
                mHzztGoldPresenter.itemClick(item);
            }
        });


    }

    @Override
    public void onFragmentVisible(boolean isFragmentVisible) {
        super.onFragmentVisible(isFragmentVisible);
        // Registration happens only when the flag is true, while the load below runs on every
        // call.
        if (isFragmentVisible){
            EventBus.getDefault().register(this);
        }
        uploadDeviceInfo("金币赚");
        showLoading();
        mHzztGoldPresenter.taskGoldInfo();
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        if (mIsPullRefresh)
            mRecyclerView.refreshComplete();
    }

    @Override
    public void goldInfo(GoldEarnBean goldEarnBean) {
        hideLoading();
        hideErrorView();
        // The header is closed only for loads started by a pull. A null result then leaves the
        // current rows as they are.
        if (mIsPullRefresh) {
            mRecyclerView.refreshComplete();
        }
        if (goldEarnBean == null) {
            return;
        }
        mAdapter.replaceAll(goldEarnBean.getTaskList());
    }

    @Override
    protected void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Unregistering here stops the bus from delivering events to this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With MAIN thread mode, the reload is started from the main thread. Any event object reaches
     * this method, but only the exact string triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateData(Object object) {
        if (object instanceof String && TextUtils.equals("update_gold_data", (String) object)) {
            mHzztGoldPresenter.taskGoldInfo();
        }
    }

    @Override
    public void onClick(View v) {
        showLoading();
        mHzztGoldPresenter.taskGoldInfo();
    }
}
