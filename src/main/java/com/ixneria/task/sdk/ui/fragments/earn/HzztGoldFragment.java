/*
 * Shows a refresh-only list of gold-earning tasks. It registers with the default EventBus in
 * initView and unregisters in onDestroyView, and while registered the string event
 * "update_gold_data" triggers a reload. Every load goes through the presenter's taskGoldInfo, and
 * the answer comes back in goldInfo, which replaces all rows. A tapped row is handed to the
 * presenter's itemClick.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.widget.krv.HzztBaseRecyclerView;
import com.ixneria.core.widget.krv.HzztRecyclerView;
import com.ixneria.task.sdk.IView.earn.IHzztGoldView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GoldEarnBean;
import com.ixneria.task.sdk.presenter.earn.HzztGoldPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.HzztDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Comment: 金币赚。
 */
public class HzztGoldFragment extends HzztBaseFragment implements IHzztGoldView {

    private HzztRecyclerView mRecyclerView;
    private RVAdapter mAdapter;
    private HzztGoldPresenter mHzztGoldPresenter;
    /**
     * Set by the refresh gesture; goldInfo and onError call refreshComplete when it is true.
     */
    private boolean mIsPullRefresh;

    @Override
    protected int getLayoutId() {
        return  R.layout.layout_hzzt_recycler_view;
    }

    @Override
    protected void initView() {
        // This registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        mRecyclerView=findViewById(R.id.recycle_view);
    }

    @Override
    protected void initData() {
     mHzztGoldPresenter=new HzztGoldPresenter(mContext,this);
     mAdapter=mHzztGoldPresenter.getAdapter();
     initRecyclerView();


    }

    private void initRecyclerView() {
        LinearLayoutManager manager=new LinearLayoutManager(mContext);

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new HzztDividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // Load-more is off because each response replaces the whole list, so onLoadMore stays
        // empty.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setRefreshEnabled(true);

        mRecyclerView.setAdapter(mAdapter);
        initListener();
    }

    private void initListener() {
        mRecyclerView.setOnRefreshLoadMoreListener(new HzztRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh=true;
                mHzztGoldPresenter.taskGoldInfo();
            }

            @Override
            public void onLoadMore() {

            }
        });
        mRecyclerView.setOnItemClickListener(new HzztBaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(HzztBaseRecyclerView recyclerView, View view, int position) {
                GoldEarnBean.ListBean goldBean = (GoldEarnBean.ListBean) mAdapter.getData(position);
                // The presenter decides what a tap on this item does.
                mHzztGoldPresenter.itemClick(goldBean);
            }
        });
    }



    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        uploadDeviceInfo("金币赚");
        showLoading();
        mHzztGoldPresenter.taskGoldInfo();
    }

    @Override
    public void onError(String errorMsg) {
        super.onError(errorMsg);
        if(mIsPullRefresh){
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void goldInfo(GoldEarnBean goldEarnBean) {
        hideLoading();
        hideErrorView();
        // Ends the pull animation before the null check, so a null body still stops it.
        if(mIsPullRefresh){
            mRecyclerView.refreshComplete();
        }
        // A null body leaves the rows already shown in place.
        if(goldEarnBean == null){
            return ;
        }

        // Every row is replaced with the received task list.
        mAdapter.replaceAll(goldEarnBean.getTaskList());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every posted event type, delivered on the main thread. Only a String exactly equal
     * to "update_gold_data" reloads, and it does so without showing loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateData(Object o) {

        if (o instanceof String) {
            if (TextUtils.equals("update_gold_data", (String) o)) {
                mHzztGoldPresenter.taskGoldInfo();
            }
        }

    }

    @Override
    public void onClick(View v) {

        // A retry shows loading and requests the list again.
        showLoading();
        mHzztGoldPresenter.taskGoldInfo();
    }
}
