/*
 * Shows the reward entries of one game task group in a vertical list, with the group's description
 * above it. newInstance stores a title and the group bean in the arguments bundle, and initView
 * reads them back and finds the views. initData builds the presenter's adapter and its click
 * listener. The first time the fragment becomes visible, the description and the group's sub-list
 * are pushed into the adapter. Tapping an entry that has a rank list opens a dialog titled with
 * its reward text and listing its ranks.
 */
package com.ixneria.task.sdk.ui.fragments.earn;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameDetailBean;
import com.ixneria.task.sdk.presenter.earn.GameRewardPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.GameRewardDialog;

public class GameRewardFragment extends HzztBaseFragment {

    private String mTitle;
    private RecyclerView mRecyclerView;
    private RVAdapter mAdapter;
    private TextView mTvDesc;
    private GameRewardPresenter mPresenter;
    /**
     * The group bean read from the arguments; onFragmentFirstVisible takes its description and
     * sub-list from it.
     */
    private GameDetailBean.TaskGameGroupListBean mTaskGameGroupListBean;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_view;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            // Without arguments nothing is read and no view is looked up.
            return;
        }
        mTitle = bundle.getString("title");
        mTaskGameGroupListBean = (GameDetailBean.TaskGameGroupListBean) bundle.getSerializable("taskGameGroupListBean");
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
    }

    private void initRecyclerView() {
        // mAdapter must be set here before initListener and onFragmentFirstVisible use it.
        mPresenter = new GameRewardPresenter(mContext);
        mAdapter = mPresenter.getAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // TextUtils.isEmpty treats null and "" alike, so either hides the text view rather than
        // showing a blank line.
        if (TextUtils.isEmpty(mTaskGameGroupListBean.getDescription())) {
            mTvDesc.setVisibility(View.GONE);
        } else {
            mTvDesc.setVisibility(View.VISIBLE);
            mTvDesc.setText(mTaskGameGroupListBean.getDescription());
        }
        // The sub-list entries become the objects that the click listener later casts to
        // TaskGameSubListBean.
        mAdapter.replaceAll(mTaskGameGroupListBean.getTaskGameSubList());
    }


    @Override
    protected void initData() {
        initRecyclerView();
        initListener();
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                GameDetailBean.TaskGameGroupListBean.TaskGameSubListBean taskGameSubListBean = (GameDetailBean.TaskGameGroupListBean.TaskGameSubListBean) o;
                // An entry without a rank list has nothing to show, so the tap is ignored.
                if (taskGameSubListBean.getRankList() == null) {
                    return;
                }
                // The dialog is built only when isValidContextForGlide accepts mContext; otherwise
                // the tap does nothing.
                if (isValidContextForGlide(mContext)) {
                    new GameRewardDialog(mContext).setTvDialogTitle(taskGameSubListBean.getRewardDesc())
                            .setDialogDatas(taskGameSubListBean.getRankList()).showDialog();
                }
            }
        });
    }

    public static GameRewardFragment newInstance(String title, GameDetailBean.TaskGameGroupListBean taskGameGroupListBean) {
        GameRewardFragment fragment = new GameRewardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // The bean is stored as a Serializable, so initView must read it back under the same key
        // and cast it to the same type.
        bundle.putSerializable("taskGameGroupListBean", taskGameGroupListBean);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onClick(View view) {

    }
}
