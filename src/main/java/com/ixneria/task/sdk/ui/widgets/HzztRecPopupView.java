/*
 * Builds a bottom popup that presents one recommended task, with its icon, tags, sub-steps and
 * reward line, plus a banner ad area and a radio group for picking a task category. The
 * constructor inflates the layout, wires the dialog, starts an ad config lookup at once and sets
 * the listeners. Callers fill the popup with setItemDatas, supply handlers through changeTask and
 * setSelectTypeListener, and then call showBottomDialog, which loads the banner. The radio group
 * only passes a type code to the listener and changes nothing here by itself. The two action
 * buttons read mTask and mReward, which setItemDatas sets.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.ixneria.task.sdk.entity.home.HzztHomeRecInfo;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.util.List;

public class HzztRecPopupView {

    private static final String TAG = "RecPopupView==";
    private Context mContext;
    private final View mContentView;
    private HzztCustomDialog mCustomDialog;
    private RadioGroup mRgTaskRec;
    private ImageView mIvTaskRecIcon;
    private TextView mTvName;
    private TextView mTvEffectiveTime;
    private TextView mTvDesc;
    private TextView mTvTotalMoney;
    private RecyclerView mTagRecyclerView;
    private RecyclerView mRecyclerView;
    private LinearLayout mLlExtractReward;
    private TextView mTvChangeTask;
    private TextView mTvEarnMoney;
    private TextView mTvBottomDesc;
    /**
     * Task and reward from the last setItemDatas call; either may be null, and each action button
     * ignores taps while its own field is null.
     */
    private HzztHomeRecInfo.TaskBean mTask;
    private HzztHomeRecInfo.RewardBean mReward;
    /**
     * Receives the category code when the radio selection changes; while it is unset, nothing is
     * reported.
     */
    private SelectTypeListener mSelectTypeListener;
    /**
     * Set by the config callback started in initData and read by showBanner.
     */
    private AdConfigInfo.ListBean mListBean;
    private BannerTTAdUtil mBannerTTAdUtil;
    private FrameLayout mFlAdContainer;
    private AdConfigUtil mAdConfigUtil;
    private AdConfigInfo.ListBean mLocalListBean;

    public HzztRecPopupView(Context context) {
        this.mContext = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_rec_popup, null);
        mCustomDialog = new HzztCustomDialog(context, R.style.Popup_Dialog);
        mCustomDialog.setContentView(mContentView);
        mCustomDialog.setCanceledOnTouchOutside(true);
        mCustomDialog.setBottomAttribute(0.94);
        mAdConfigUtil = new AdConfigUtil();
        initView();
        // The config lookup starts here at construction, not on show, so mListBean may or may not
        // be set by the time showBottomDialog runs.
        initData();
        initListener();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        String key = "home_task_recommend_banner";
        String timeKey = "time_home_task_recommend_banner";
        // Both callbacks only store the bean; nothing loads until showBottomDialog calls
        // showBanner.
        mAdConfigUtil.getAdConfig(key, timeKey, new AdConfigListener() {
            @Override
            public void configSuccess(AdConfigInfo.ListBean localListBean) {
                mListBean = localListBean;
            }

            @Override
            public void configFail(AdConfigInfo.ListBean localListBean) {
                mListBean = localListBean;
            }
        });
    }

    private void initListener() {
        mRgTaskRec.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_task_rec sends 0, rb_task_game sends 2 and rb_task_app sends 1; the 2 and 1
                // match the task types the earn button routes on.
                if (checkedId == R.id.rb_task_rec) {
                    if (mSelectTypeListener != null) {
                        mSelectTypeListener.selectType("0");
                    }
                }
                if (checkedId == R.id.rb_task_game) {
                    if (mSelectTypeListener != null) {
                        mSelectTypeListener.selectType("2");
                    }
                }
                if (checkedId == R.id.rb_task_app) {
                    if (mSelectTypeListener != null) {
                        mSelectTypeListener.selectType("1");
                    }
                }
            }
        });

        mTvEarnMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no task set, the tap does nothing and the dialog stays open.
                if (mTask == null) {
                    return;
                }
                // The dialog is dismissed before routing, so a task type other than 1 or 2 closes
                // it without opening a screen.
                disMissDialog();
                if (TextUtils.equals("1", mTask.getTaskType())) {
                    Intent intent = new Intent(mContext, FastTaskDetailActivity.class);
                    intent.putExtra("taskFastId", mTask.getTaskId());
                    intent.putExtra("senseCode", mTask.getSenseCode());
                    mContext.startActivity(intent);
                }
                if (TextUtils.equals("2", mTask.getTaskType())) {
                    // Both task types pass the sense code along with the id.
                    Intent intent = new Intent(mContext, GameDetailActivity.class);
                    intent.putExtra("taskGameId", mTask.getTaskId());
                    intent.putExtra("senseCode", mTask.getSenseCode());
                    mContext.startActivity(intent);
                }
            }
        });


        mLlExtractReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no reward set, the tap is ignored; otherwise the dialog closes, types 3 and
                // 4 open the web view at getOperater, and other types open nothing.
                if (mReward == null) {
                    return;
                }
                disMissDialog();
                String type = mReward.getType();
                if (TextUtils.equals("3", type)) {
                    Intent intent = new Intent(mContext, TaskWebViewActivity.class);
                    intent.putExtra("url", mReward.getOperater());
                    mContext.startActivity(intent);
                    return;
                }
                if (TextUtils.equals("2", type)) {

                    return;
                }
                if (TextUtils.equals("4", type)) {
                    Intent intent = new Intent(mContext, TaskWebViewActivity.class);
                    intent.putExtra("url", mReward.getOperater());
                    mContext.startActivity(intent);
                    return;
                }
            }
        });
    }

    /**
     * Replaces any earlier click listener on the change-task text; the popup adds no behaviour of
     * its own to that tap.
     */
    public void changeTask(View.OnClickListener onClickListener) {
        mTvChangeTask.setOnClickListener(onClickListener);
    }

    public void setSelectTypeListener(SelectTypeListener selectTypeListener) {
        mSelectTypeListener = selectTypeListener;
    }

    private void initView() {
        mRgTaskRec = (RadioGroup) mContentView.findViewById(R.id.rg_task_rec);
        mIvTaskRecIcon = (ImageView) mContentView.findViewById(R.id.iv_icon);
        mTvName = (TextView) mContentView.findViewById(R.id.tv_game_name);
        mTvEffectiveTime = (TextView) mContentView.findViewById(R.id.tv_game_effective_time);
        mTvDesc = (TextView) mContentView.findViewById(R.id.tv_task_desc);
        mTvTotalMoney = (TextView) mContentView.findViewById(R.id.tv_total_money);
        mTagRecyclerView = (RecyclerView) mContentView.findViewById(R.id.tag_recycle_view);
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recycle_view);
        mLlExtractReward = (LinearLayout) mContentView.findViewById(R.id.ll_extract_reward);
        mTvChangeTask = (TextView) mContentView.findViewById(R.id.tv_change_task);
        mTvEarnMoney = (TextView) mContentView.findViewById(R.id.tv_start_eran_money);
        mTvBottomDesc = (TextView) mContentView.findViewById(R.id.tv_bottom_desc);
        mFlAdContainer = (FrameLayout) mContentView.findViewById(R.id.fl_ad_container);
        // The context is cast to Activity, so the popup must be built with an Activity or it
        // throws ClassCastException.
        mBannerTTAdUtil = new BannerTTAdUtil((Activity) mContext, mFlAdContainer);
    }

    /**
     * 加载穿山甲广告
     */
    private void showBanner() {

        // If the config callback has not delivered a bean yet, no banner is requested for this
        // show.
        if (mListBean == null) {
            return;
        }
        String adId = mListBean.getAdId();
        // Uses the same 0.94 factor as setBottomAttribute; for example, a 1080 px wide screen
        // gives 1015.2, minus dip2px(mContext, 4).
        float len = DensityUtil.getScreenWidth() * 0.94f;
        mBannerTTAdUtil.loadExpressAd(75, len - DensityUtil.dip2px(mContext, 4), adId);
    }


    /**
     * recInfo must not be null. Views are filled only when both task and reward are present, but
     * both fields are assigned either way. So a task without a reward changes what the earn button
     * opens, while the text on screen stays from the previous call.
     */
    public HzztRecPopupView setItemDatas(HzztHomeRecInfo recInfo) {
        mTask = recInfo.getTask();
        mReward = recInfo.getReward();
        if (mTask != null && mReward != null) {
            mTvName.setText(mTask.getName());
            mTvEffectiveTime.setText(mTask.getRemainDesc());
            mTvDesc.setText(mTask.getDescription());
            mTvTotalMoney.setText(mTask.getAmount());
            Glide.with(mContext)
                    .load(mTask.getIconPath())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(mIvTaskRecIcon);
            setTagAdapter(recInfo.getTask().getTagList(), mTagRecyclerView);
            mTvBottomDesc.setText(mReward.getRewardDesc());

            setGameListDesc(mTask.getSubList(), mRecyclerView);
        }
        return this;
    }

    /**
     * Shows the tags in a horizontal row, and each call puts a new adapter and layout manager in
     * place of the old ones.
     */
    private void setTagAdapter(List<String> labelLists, RecyclerView recyclerView) {
        RVAdapter<String> adapter = tagAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        //设置数据源
        adapter.replaceAll(labelLists);

    }

    private RVAdapter<String> tagAdapter() {
        return new RVAdapter<String>(R.layout.layout_tag_item) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, String item, int position) {
                TextView tvTag = holder.getView(R.id.tv_tag);
                tvTag.setText(item);
                // The colour depends only on position: the first tag gets the red shape, the
                // second the blue, and every later one the orange.
                if (position == 0) {
                    tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_red_shape));
                } else if (position == 1) {
                    tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_blue_shape));
                } else {
                    tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_orange_shape));
                }

            }
        };
    }

    public interface SelectTypeListener {
        void selectType(String type);
    }

    /**
     * Lists the task's sub-steps vertically, each amount after a "¥ " prefix, so "2.00" shows as
     * "¥ 2.00"; like setTagAdapter, it installs a new adapter on each call.
     */
    public void setGameListDesc(List<HzztHomeRecInfo.TaskBean.SubListBean> list, RecyclerView recyclerView) {
        RVAdapter<HzztHomeRecInfo.TaskBean.SubListBean> adapter = new RVAdapter<HzztHomeRecInfo.TaskBean.SubListBean>(R.layout.layout_rec_popup_item_view) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, HzztHomeRecInfo.TaskBean.SubListBean item, int position) {
                holder.setText(R.id.tv_first_task_amount, "¥ " + item.getAmount());
                holder.setText(R.id.tv_first_task_desc, item.getTaskDesc());
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        //设置数据源
        adapter.replaceAll(list);
    }


    public void showBottomDialog() {
        // Opens only when hidden; the banner is requested on each open, using whatever config has
        // arrived by then.
        if (mCustomDialog != null && !mCustomDialog.isShowing()) {
            mCustomDialog.show();
            showBanner();
        }
    }

    public void disMissDialog() {
        // Does nothing when already hidden, so the button handlers can call it without checking
        // first.
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
    }
}
