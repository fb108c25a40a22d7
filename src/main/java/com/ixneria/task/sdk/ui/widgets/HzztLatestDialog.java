/*
 * Shows a bottom popup with a four-column grid of tasks, a reward line and a banner ad area, and
 * sends taps to task, web and task-list screens. The constructor builds the views, the adapter and
 * the listeners, in that order. Callers then fill it through the chainable setRecyclerData and
 * setTvTopDesc and call showBottomDialog. Each show starts an ad config lookup whose callback
 * stores the config in mListBean and then loads the banner. The reward row's click handler reads
 * rewardBean, which only setTvTopDesc sets.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.entity.AdConfigInfo;
import com.ixneria.core.listener.AdConfigListener;
import com.ixneria.core.utils.AdConfigUtil;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.widget.HzztCustomDialog;
import com.ixneria.sdk.reward.video.BannerTTAdUtil;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.home.HzztCurrentInfo;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.MyTaskActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.util.List;

/**
 * Description: 你已完成最新任务，可继续赚钱
 */
public class HzztLatestDialog {

    private static final String TAG = "LatestDialog==";
    private Context mContext;
    private final View mContentView;
    private final HzztCustomDialog mCustomDialog;
    //完成最新任务布局
    private LinearLayout mLlFinishMore;
    //正在赚钱布局
    private LinearLayout mLlCurrentPlaying;
    private TextView mTvTopDesc;
    private TextView mTvPlayAll;
    private RVAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Reward last passed to setTvTopDesc; it stays null until a non-null one is given, and the
     * reward row ignores taps while it is null.
     */
    private HzztCurrentInfo.RewardBean rewardBean;
    private AdConfigUtil mAdConfigUtil;
    private BannerTTAdUtil mBannerTTAdUtil;
    /**
     * Config delivered by the lookup in getBannerConfig, on success or failure; showBanner reads
     * its ad id.
     */
    private AdConfigInfo.ListBean mListBean;
    private AdConfigInfo.ListBean mLocalListBean;

    /**
     * The context must be an Activity, because initView casts it to one and would throw
     * ClassCastException otherwise.
     */
    public HzztLatestDialog(Context context, AdConfigUtil adConfigUtil) {
        this.mContext = context;
        mContentView = View.inflate(context, R.layout.layout_latest_dialog_view, null);
        mCustomDialog = new HzztCustomDialog(context, R.style.Popup_Dialog);
        mCustomDialog.setContentView(mContentView);
        // 设置点击外部消失
        mCustomDialog.setCanceledOnTouchOutside(true);
        mCustomDialog.setBottomAttribute(0.94);
        mAdConfigUtil = adConfigUtil;
        // Must run first: it finds the views and creates mAdapter, and both initRecyclerView and
        // initListener dereference these.
        initView();

        // 配置inflate并设置数据源、布局管理器
        initRecyclerView();
        //添加点击事件
        initListener();
    }

    /**
     * 获取本地广告配置信息
     */
    private void getBannerConfig() {
        String key = "home_continue_gain_banner";
        String timeKey = "time_home_continue_gain_banner";
        // Both callbacks store the bean and load the banner, so a failed lookup still loads with
        // whatever bean the failure callback supplies, which may be null.
        mAdConfigUtil.getAdConfig(key, timeKey, new AdConfigListener() {
            @Override
            public void configSuccess(AdConfigInfo.ListBean localListBean) {
                mListBean = localListBean;
                showBanner();
            }

            @Override
            public void configFail(AdConfigInfo.ListBean localListBean) {
                mListBean = localListBean;
                showBanner();
            }
        });
    }

    /**
     * 加载穿山甲广告
     */
    private void showBanner() {
        // A null config gives an empty ad id rather than skipping the load.
        String adId = mListBean != null ? mListBean.getAdId() : "";
        // Width uses the same 0.94 factor passed to setBottomAttribute, then subtracts
        // dip2px(mContext, 12); for example, a 1080 px wide screen gives 1015.2 minus that value.
        float len = DensityUtil.getScreenWidth() * 0.94f;
        mBannerTTAdUtil.loadExpressAd(60, len - DensityUtil.dip2px(mContext, 12), adId);
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int pos) {
                // The dialog is dismissed before routing, so an item whose task type is neither 1
                // nor 2 just closes it without opening anything.
                disMissDialog();
                HzztCurrentInfo.ListBean info = (HzztCurrentInfo.ListBean) data;
                // Type 1 opens the fast task screen with the id and sense code; type 2 opens the
                // game screen with only the id.
                if (TextUtils.equals("1", info.getTaskType())) {
                    Intent intent = new Intent(mContext, FastTaskDetailActivity.class);
                    intent.putExtra("taskFastId", info.getTaskId());
                    intent.putExtra("senseCode", info.getSenseCode());
                    mContext.startActivity(intent);
                }
                if (TextUtils.equals("2", info.getTaskType())) {
                    Intent intent = new Intent(mContext, GameDetailActivity.class);
                    intent.putExtra("taskGameId", info.getTaskId());
                    mContext.startActivity(intent);
                }
            }
        });
        mLlFinishMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike item taps, this row never dismisses the dialog; types 3 and 4 both open
                // the web view with getOperater as the url, and every other type does nothing.
                if (rewardBean == null) {
                    return;
                }
                String type = rewardBean.getType();
                if (TextUtils.equals("3", type)) {
                    Intent intent = new Intent(mContext, TaskWebViewActivity.class);
                    intent.putExtra("url", rewardBean.getOperater());
                    mContext.startActivity(intent);
                    return;
                }
                if (TextUtils.equals("2", type)) {

                    return;
                }
                if (TextUtils.equals("4", type)) {
                    Intent intent = new Intent(mContext, TaskWebViewActivity.class);
                    intent.putExtra("url", rewardBean.getOperater());
                    mContext.startActivity(intent);
                    return;
                }
            }
        });
        mTvPlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the task list while the dialog stays showing.
                mContext.startActivity(new Intent(mContext, MyTaskActivity.class));
            }
        });
    }

    private void initRecyclerView() {
        // 配置inflate并设置数据源、布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        // Four items per row, from the GridLayoutManager built just above.
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView() {
        mLlFinishMore = mContentView.findViewById(R.id.ll_finish_more);
        mLlCurrentPlaying = mContentView.findViewById(R.id.ll_current_all_playing);
        mRecyclerView = mContentView.findViewById(R.id.latest_recycler_view);
        mTvTopDesc = mContentView.findViewById(R.id.tv_top_desc);
        mTvPlayAll = mContentView.findViewById(R.id.tv_play_all);
        // The banner helper draws into fl_ad_container inside this dialog's own layout.
        mBannerTTAdUtil = new BannerTTAdUtil((Activity) mContext, mContentView.findViewById(R.id.fl_ad_container));
        getAdapter();
    }

    /**
     * Returns this so calls can be chained before showBottomDialog.
     */
    public HzztLatestDialog setRecyclerData(List<HzztCurrentInfo.ListBean> items) {
        if (mAdapter != null) {
            mAdapter.replaceAll(items);
        }
        return this;
    }

    /**
     * A null reward is ignored, keeping the previous reward and text rather than clearing them.
     */
    public HzztLatestDialog setTvTopDesc(HzztCurrentInfo.RewardBean rewardBean) {
        if (rewardBean != null) {
            this.rewardBean = rewardBean;
            mTvTopDesc.setText(rewardBean.getRewardDesc());
        }
        return this;
    }

    public void showBottomDialog() {
        // Acts only when hidden, so repeated calls while the dialog is open do not start extra
        // config lookups or banner loads.
        if (mCustomDialog != null && !mCustomDialog.isShowing()) {
            mCustomDialog.show();
            getBannerConfig();
        }
    }

    public void disMissDialog() {
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();

        }
    }
    private void getAdapter() {
        // Each grid cell shows the task icon, name and amount; DiskCacheStrategy.ALL makes Glide
        // keep both the source and the resized icon on disk.
        mAdapter =  new RVAdapter<HzztCurrentInfo.ListBean>(R.layout.layout_lastest_dialog_item) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, HzztCurrentInfo.ListBean item, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_latest_icon);
                Glide.with(mContext)
                        .load(item.getIconPath())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(ivIcon);

                holder.setText(R.id.tv_task_name, item.getName());
                holder.setText(R.id.tv_total_money, item.getAmount());
            }
        };
    }
}
