/*
 * Shows one reward group from a game's detail: a description line and a list of reward sub-items,
 * both passed in the arguments by newInstance. The views are found in initView, the adapter is
 * built in initData, and the data is bound once in onFragmentFirstVisible from the stored bean,
 * with no request made. Tapping a sub-item that has a rank list opens GameRewardDialog, with the
 * reward description as its title and the ranks as its rows.
 */
package com.ixneria.game.sdk.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.game.sdk.presenter.earn.WzGameRewardPresenter;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameDetailBean;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.GameRewardDialog;

public class WzGameRewardFragment extends HzztBaseFragment {
    private RecyclerView mRecyclerView;
    private WzGameRewardPresenter mPresenter;
    private String mTitle;
    private GameDetailBean.TaskGameGroupListBean mTaskGameGroupListBean;

    private RVAdapter mAdapter;

    private TextView mTvDesc;

    public static WzGameRewardFragment newInstance(String title, GameDetailBean.TaskGameGroupListBean bean) {
        WzGameRewardFragment fragment = new WzGameRewardFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("taskGameGroupListBean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_view;
    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        // Without arguments this returns before the views are looked up, so mRecyclerView and
        // mTvDesc stay null as well.
        if (arguments == null) {
            return;
        }
        mTitle = arguments.getString("title");
        mTaskGameGroupListBean = (GameDetailBean.TaskGameGroupListBean) arguments.getSerializable("taskGameGroupListBean");
        mRecyclerView = findViewById(R.id.recycle_view);

        mTvDesc = findViewById(R.id.tv_desc);
    }

    private void initRecyclerView() {
        // The presenter gets no view callback. Here it only supplies the adapter.
        mPresenter = new WzGameRewardPresenter(mContext);
        mAdapter = mPresenter.getAdapter();
        LinearLayoutManager gameRewardLinearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(gameRewardLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // A null or empty description hides the text view entirely.
        if (TextUtils.isEmpty(mTaskGameGroupListBean.getDescription())) {
            mTvDesc.setVisibility(View.GONE);
        } else {
            mTvDesc.setVisibility(View.VISIBLE);
            mTvDesc.setText(mTaskGameGroupListBean.getDescription());
        }
        // The sub-items are bound only on first visibility, so later showings keep the same rows.
        mAdapter.replaceAll(mTaskGameGroupListBean.getTaskGameSubList());
    }

    @Override
    protected void initData() {
        // initRecyclerView must run first, because the click listener is attached to the mAdapter
        // that it creates.
        initRecyclerView();
        initListener();
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                GameDetailBean.TaskGameGroupListBean.TaskGameSubListBean taskGameSubListBean = (GameDetailBean.TaskGameGroupListBean.TaskGameSubListBean) item;
                // Sub-items without a rank list ignore taps.
                if (taskGameSubListBean.getRankList() == null) {
                    return;
                }
                // The dialog opens only when the context passes isValidContextForGlide.
                if (isValidContextForGlide(mContext)) {
                    new GameRewardDialog(mContext).setTvDialogTitle(taskGameSubListBean.getRewardDesc())
                            .setDialogDatas(taskGameSubListBean.getRankList())
                            .showDialog();
                }
            }
        });
    }

    /**
     * No view in this page is wired to this click handler, so it does nothing.
     */
    @Override
    public void onClick(View v) {

    }
}
