/*
 * Shows a titled ranking list of GameDetailBean.RankListBean rows inside an HzztCustomDialog. The
 * constructor inflates the layout, makes the dialog ignore back presses and outside taps, binds
 * the views, and sets up the RecyclerView with its adapter. Because of this, setTvDialogTitle and
 * setDialogDatas can be chained before showDialog. The close icon is the dialog's own way to
 * dismiss it. Each row shows the account name and the reward with its unit, and the first three
 * positions are marked by an image while the rest get a number.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.widget.HzztCustomDialog;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameDetailBean;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.util.List;

public class GameRewardDialog {

    private Context mContext;
    private HzztCustomDialog mCustomDialog;
    private TextView mTvDialogTitle;
    private RecyclerView mRecyclerView;
    private final View mContentView;

    private ImageView mIvClose;
    private RVAdapter<GameDetailBean.RankListBean> mAdapter;

    public GameRewardDialog(Context context) {
        this.mContext = context;
        mCustomDialog = new HzztCustomDialog(context);
        mContentView = View.inflate(context, R.layout.layout_game_reward_dailog, null);
        mCustomDialog.setContentView(mContentView);
        mCustomDialog.setAttribute(0.85);
        mCustomDialog.setCancelable(false);
        mCustomDialog.setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        mTvDialogTitle = mContentView.findViewById(R.id.tv_dialog_title);
        mRecyclerView = mContentView.findViewById(R.id.recycle_view);
        mIvClose = mContentView.findViewById(R.id.iv_close);
        initRecyclerView();
        // Since cancelling by back press or outside tap is disabled, this icon is the only
        // built-in way out.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    private void initRecyclerView() {
        // Rows 0, 1 and 2 show the rank1, rank2 and rank3 drawables instead of a number. Every
        // later row shows its 1-based rank, so position 3 reads "4".
        mAdapter = new RVAdapter<GameDetailBean.RankListBean>(R.layout.layout_game_reward_item) {
            @Override
            protected void convert(ViewHolder holder, GameDetailBean.RankListBean data, int position) {
                TextView tvRank = holder.getView(R.id.tv_rank);
                ImageView ivRankIcon = holder.getView(R.id.iv_rank_icon);
                if (position == 0) {
                    tvRank.setVisibility(View.GONE);
                    ivRankIcon.setVisibility(View.VISIBLE);
                    ivRankIcon.setImageDrawable(HzztSdkHelper.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.rank1));
                    holder.setText(R.id.tv_rank_name, data.getGameAccount());
                    holder.setText(R.id.tv_reward, data.getReward() + data.getUnit());
                } else if (position == 1) {
                    tvRank.setVisibility(View.GONE);
                    ivRankIcon.setVisibility(View.VISIBLE);
                    ivRankIcon.setImageDrawable(HzztSdkHelper.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.rank2));
                    holder.setText(R.id.tv_rank_name, data.getGameAccount());
                    holder.setText(R.id.tv_reward, data.getReward() + data.getUnit());
                } else if (position == 2) {
                    tvRank.setVisibility(View.GONE);
                    ivRankIcon.setVisibility(View.VISIBLE);
                    ivRankIcon.setImageDrawable(HzztSdkHelper.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.rank3));
                    holder.setText(R.id.tv_rank_name, data.getGameAccount());
                    holder.setText(R.id.tv_reward, data.getReward() + data.getUnit());
                } else {
                    // Setting both visibilities matters because RecyclerView reuses holders: a
                    // holder that last showed a top-three icon must hide it and bring the number
                    // view back.
                    tvRank.setVisibility(View.VISIBLE);
                    ivRankIcon.setVisibility(View.GONE);
                    tvRank.setBackground(HzztSdkHelper.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.shape_oval_gray_solid));
                    // Positions are 0-based, so adding one gives the displayed rank; for example,
                    // position 9 shows "10".
                    tvRank.setText(String.valueOf(position + 1));
                    holder.setText(R.id.tv_rank_name, data.getGameAccount());
                    holder.setText(R.id.tv_reward, data.getReward() + data.getUnit());
                }

            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new HzztDividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
    }


    public GameRewardDialog setTvDialogTitle(String dialogTitle) {
        mTvDialogTitle.setText(dialogTitle);
        return this;
    }

    /**
     * Hands the whole list to the adapter's replaceAll. The adapter is built in the constructor,
     * so data can be set before the dialog is shown.
     */
    public GameRewardDialog setDialogDatas(List<GameDetailBean.RankListBean> rankList) {
        if (mAdapter != null) {
            mAdapter.replaceAll(rankList);
        }
        return this;
    }


    /**
     * Show and dismiss act only when the dialog is not already visible or is visible,
     * respectively, so repeated calls do nothing.
     */
    public void showDialog() {
        if (mCustomDialog != null && !mCustomDialog.isShowing()) {
            mCustomDialog.show();
        }
    }

    public void dismissDialog() {
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
    }

}
