package com.ixneria.task.sdk.presenter.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.IView.home.IHzztHomeView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.home.HzztEarnAndActInfo;
import com.ixneria.task.sdk.entity.home.HzztHomeHeaderConfig;
import com.ixneria.task.sdk.entity.home.HzztHomeMarqueeInfo;
import com.ixneria.task.sdk.entity.home.HzztHomeRecInfo;
import com.ixneria.task.sdk.http.MainHomeService;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Drives the home screen: fetches header config, categories, marquee, recommended tasks and popup
 * tasks, builds the list adapters, and routes taps to detail screens or bottom tabs. Every
 * response goes back through the single view passed to the constructor.
 */
public class HzztHomePresenter extends HzztBasePresenter {
    private static final String TAG = "HzztHomePresenter==";
    private IHzztHomeView mHeaderConfigView;
    private HzztHomeRecInfo mHzztHomeRecRecInfo;
    private HzztHomeRecInfo mHzztHomeRecGameInfo;
    private HzztHomeRecInfo mHzztHomeRecAppInfo;


    /**
     * mContext is the inherited field. The adapters use it for Glide and drawables, and the click
     * handlers use it to start activities.
     */
    public HzztHomePresenter(IHzztHomeView view, Context context) {
        this.mHeaderConfigView = view;
        this.mContext = context;
    }


    /**
     * For this and the next three requests, a response flagged as error goes to onRequestError
     * with the server message. A failed call goes to onError instead, so the view can tell the two
     * apart.
     */
    public void getHomeHeaderConfig() {
        CommonObserver<ResultBean> mObserver = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "onSuccess1: " + resultBean.toString());
                if (!resultBean.getError()) {
                    HzztHomeHeaderConfig headerConfig = resultBean.getJavaBean(HzztHomeHeaderConfig.class);
                    mHeaderConfigView.headerConfig(headerConfig);
                } else {
                    mHeaderConfigView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                mHeaderConfigView.onError(message);
            }

        };

        execute(getService(MainHomeService.class)
                .getHomeHeaderConfig(HttpPareUtil.getHttpParams(null)), mObserver);
    }

    public void getHomeHeaderCategory() {
        CommonObserver<ResultBean> mObserver = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "onSuccess2: " + resultBean.toString());
                L.e(TAG, "onSuccess2: " + resultBean);
                if (!resultBean.getError()) {
                    HzztEarnAndActInfo earnAndActInfo = resultBean.getJavaBean(HzztEarnAndActInfo.class);
                    mHeaderConfigView.earnAndActInfos(earnAndActInfo);
                } else {
                    mHeaderConfigView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                mHeaderConfigView.onError(message);
            }

        };

        execute(getService(MainHomeService.class)
                .getHomeHeaderCategory(HttpPareUtil.getHttpParams(null)), mObserver);
    }

    public void getHomeMarqueeMsg() {
        CommonObserver<ResultBean> mObserver = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "onSuccess3: " + resultBean.toString());
                if (!resultBean.getError()) {
                    HzztHomeMarqueeInfo songGoInfo = resultBean.getJavaBean(HzztHomeMarqueeInfo.class);
                    mHeaderConfigView.marqueeInfos(songGoInfo);
                } else {
                    mHeaderConfigView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                mHeaderConfigView.onError(message);
            }

        };

        execute(getService(MainHomeService.class)
                .getHomeMarqueeMsg(HttpPareUtil.getHttpParams(null)), mObserver);
    }

    /**
     * The type is sent as the only extra request parameter. The parsed list is passed to
     * recGameAndFastTask unchanged.
     */
    public void getRecTaskInfos(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        CommonObserver<ResultBean> mObserver = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "onSuccess4: " + resultBean.toString());
                if (!resultBean.getError()) {
                    GameAndTaskBean taskBean = resultBean.getJavaBean(GameAndTaskBean.class);
                    mHeaderConfigView.recGameAndFastTask(taskBean);
                } else {
                    mHeaderConfigView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                mHeaderConfigView.onError(message);
            }

        };

        execute(getService(MainHomeService.class)
                .getRecTaskInfos(HttpPareUtil.getHttpParams(params)), mObserver);
    }

    /**
     * Each type "0", "2" and "1" keeps its own cached copy, so a later request for one type does
     * not overwrite another. On success, any other type is parsed into nothing and the view is not
     * called. Unlike the header requests, a server error flag here is reported through onError.
     */
    public void recPopupTask(String type) {

        Map<String, Object> params = new HashMap<>();
        params.put("type", type);

        CommonObserver<ResultBean> mObserver = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "onSuccess3: " + resultBean.toString());
                if (!resultBean.getError()) {
                    if (TextUtils.equals("0", type)) {
                        mHzztHomeRecRecInfo = resultBean.getJavaBean(HzztHomeRecInfo.class);
                        mHeaderConfigView.recPopupTask(mHzztHomeRecRecInfo);
                    } else if (TextUtils.equals("2", type)) {
                        mHzztHomeRecGameInfo = resultBean.getJavaBean(HzztHomeRecInfo.class);
                        mHeaderConfigView.recPopupTask(mHzztHomeRecGameInfo);
                    } else if (TextUtils.equals("1", type)) {
                        mHzztHomeRecAppInfo = resultBean.getJavaBean(HzztHomeRecInfo.class);
                        mHeaderConfigView.recPopupTask(mHzztHomeRecAppInfo);
                    }
                } else {
                    mHeaderConfigView.onError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                mHeaderConfigView.onError(message);
            }
        };

        execute(getService(MainHomeService.class).recPopupTask(HttpPareUtil.getHttpParams(params)), mObserver);
    }


    public RVAdapter getEarnAdapter() {
        // Only the icon is bound here. Text and click handling for these items are left to the
        // layout and the caller.
        RVAdapter recItemAdapter = new RVAdapter<HzztEarnAndActInfo.TaskCatListBean>(R.layout.layout_home_earn_item) {
            @Override
            protected void convert(ViewHolder holder, HzztEarnAndActInfo.TaskCatListBean bean, int position) {
                ImageView imageView = holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(bean.getIconPath())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);
            }
        };
        return recItemAdapter;
    }

    public RVAdapter getActAdapter() {

        RVAdapter recItemAdapter = new RVAdapter<HzztEarnAndActInfo.ActivityCatListBean>(R.layout.layout_home_act_item) {
            @Override
            protected void convert(ViewHolder holder, HzztEarnAndActInfo.ActivityCatListBean bean, int position) {
                ImageView imageView = holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(bean.getIconPath())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);
            }
        };
        return recItemAdapter;
    }

    public RVAdapter getRankAdapter() {

        // Ranking rows style themselves by position. Row 0 gets the first crown and background,
        // row 1 the second, and every row from 2 on shares the third.
        RVAdapter recItemAdapter = new RVAdapter<HzztEarnAndActInfo.ActivityCatListBean.RankListBean>(R.layout.lay_item_master_rank) {
            @Override
            protected void convert(ViewHolder holder, HzztEarnAndActInfo.ActivityCatListBean.RankListBean bean, int position) {
                ImageView view = holder.getView(R.id.ic_avatar);
                ImageView ic_cow = holder.getView(R.id.iv_crown);
                TextView tv_total_money = holder.getView(R.id.tv_total_money);
                TextView tv_reward_money = holder.getView(R.id.tv_reward_money);
                // Content and reward text are parsed as HTML, so markup sent by the server is
                // rendered rather than shown literally.
                tv_total_money.setText(Html.fromHtml(bean.getContent()));
                tv_reward_money.setText(Html.fromHtml(bean.getRewardDesc()));

                LinearLayout ll_rank = holder.getView(R.id.ll_rank);
                // The circle crop is applied first, then the disk cache option is added on top of
                // it.
                RequestOptions requestOptions = RequestOptions.circleCropTransform();
                Glide.with(mContext).load(bean.getAvatar()).apply(requestOptions)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(view);
                if (position == 0) {
                    ic_cow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_crown_one));
                    ll_rank.setBackground(mContext.getResources().getDrawable(R.drawable.ic_rank_one));
                } else if (position == 1) {
                    ic_cow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_crown_two));
                    ll_rank.setBackground(mContext.getResources().getDrawable(R.drawable.ic_rank_two));
                } else {
                    ic_cow.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_crown_three));
                    ll_rank.setBackground(mContext.getResources().getDrawable(R.drawable.ic_rank_three));
                }
            }
        };

        return recItemAdapter;
    }


    public RVAdapter getRecAdapter(Context context, int width) {

        // Here the value named width goes into the RVAdapter constructor in the slot the other
        // adapters fill with an R.layout id. Image loads in this adapter use the context argument,
        // not mContext.
        RVAdapter recItemAdapter = new RVAdapter<GameAndTaskBean.ListBean>(width) {

            @Override
            protected void convert(ViewHolder holder, GameAndTaskBean.ListBean bean, int position) {
                ImageView imageView = holder.getView(R.id.iv_icon);
                holder.setText(R.id.tv_game_name, bean.getName());
                holder.setText(R.id.tv_game_effective_time, bean.getRemainDesc());
                holder.setText(R.id.tv_total_money, bean.getAmount());

                // Glide's RoundedCorners radius is in pixels, so the corners are 10 px on every
                // screen density.
                RequestOptions option = RequestOptions.bitmapTransform(new RoundedCorners(10));

                Glide.with(context).load(bean.getIconPath())
                        .apply(option)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(imageView);

                // A fresh tag adapter and layout manager are attached on every bind, so a recycled
                // row never shows the previous item's tags.
                setTagAdapter(bean.getTagList(), (RecyclerView) holder.getView(R.id.tag_recycle_view));

                //task
                TextView tv = holder.getView(R.id.tv_task_desc);
                // Every branch sets visibility explicitly, because recycled rows would otherwise
                // keep the state from the last item bound.
                if (TextUtils.isEmpty(bean.getDescription())) {
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(bean.getDescription());
                }

                LinearLayout ll_first_task = holder.getView(R.id.ll_first_task);
                LinearLayout ll_first_payment_task = holder.getView(R.id.ll_first_payment_task);
                GameAndTaskBean.ListBean.TaskDescBean firstTask = bean.getFirstTask();
                GameAndTaskBean.ListBean.TaskDescBean firstPaymentTask = bean.getFirstPaymentTask();
                // The row is shown only when the task exists and has a non-empty amount. For
                // example, an amount of "1.5" is shown as "¥ 1.5".
                if (firstTask != null && !TextUtils.isEmpty(firstTask.getAmount())) {
                    ll_first_task.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_first_task_amount, "¥ " + firstTask.getAmount());
                    holder.setText(R.id.tv_first_task_desc, firstTask.getTaskDesc());
                } else {
                    ll_first_task.setVisibility(View.GONE);
                }

                if (firstPaymentTask != null && !TextUtils.isEmpty(firstPaymentTask.getAmount())) {
                    ll_first_payment_task.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_first_payment_amount, "¥ " + firstPaymentTask.getAmount());
                    holder.setText(R.id.tv_first_payment_desc, firstPaymentTask.getTaskDesc());
                } else {
                    ll_first_payment_task.setVisibility(View.GONE);
                }
            }
        };

        return recItemAdapter;
    }


    private void setTagAdapter(List<String> labelList, RecyclerView tabRV) {
        RVAdapter myWorksAdapter = tagAdapter();
        LinearLayoutManager stringLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        tabRV.setAdapter(myWorksAdapter);
        tabRV.setLayoutManager(stringLayoutManager);
        myWorksAdapter.replaceAll(labelList);
    }


    private RVAdapter tagAdapter() {
        // Tag colour depends only on position: the first tag is red, the second blue, and all
        // later tags orange.
        RVAdapter recItemAdapter = new RVAdapter<String>(R.layout.layout_tag_item) {
            @Override
            protected void convert(ViewHolder holder, String bean, int position) {
                TextView tv = holder.getView(R.id.tv_tag);
                tv.setText(bean);
                if (position == 0) {
                    tv.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_red_shape));
                } else if (position == 1) {
                    tv.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_blue_shape));
                } else {
                    tv.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_orange_shape));
                }

            }
        };

        return recItemAdapter;
    }

    /**
     * Type "3" and type "4" both open the operater value as a URL in the web view. Type "2" treats
     * operater as a tab route. A null bean or any other type does nothing.
     */
    public void clickEarn(HzztEarnAndActInfo.TaskCatListBean taskBean) {
        if (taskBean == null) {
            return;
        }
        String type = taskBean.getType();
        if (TextUtils.equals("3", type)) {
            Intent mIntent2 = new Intent(mContext, TaskWebViewActivity.class);
            mIntent2.putExtra("url", taskBean.getOperater());
            mContext.startActivity(mIntent2);
        } else if (TextUtils.equals("2", type)) {
            toBottomNavTab(taskBean.getOperater());
        }

        if (TextUtils.equals("4", type)) {
            Intent mIntent2 = new Intent(mContext, TaskWebViewActivity.class);
            mIntent2.putExtra("url", taskBean.getOperater());
            mContext.startActivity(mIntent2);
        }

    }

    /**
     * This parses routes of the form "nav_<tab>" or "nav_<tab>_<child>". For example, "nav_1_2"
     * posts tab 1 with child 2 and the extra "1", while "nav_3_5" posts only tab 3. A string that
     * does not start with "nav" posts tab 0. A "nav" string with no "_" posts nothing.
     */
    private void toBottomNavTab(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        int tabPosition = 0;
        int childPosition = 0;
        try {
            if (type.startsWith("nav")) {
                if (type.contains("_")) {
                    String[] nums = type.split("_");
                    // A child position is carried only when the tab is 1. For any other tab the
                    // child is parsed and then dropped.
                    if (nums.length == 3) {
                        tabPosition = Integer.parseInt(nums[1]);
                        childPosition = Integer.parseInt(nums[2]);
                        if (tabPosition == 1) {
                            EventBus.getDefault().post(new EventMainTab(tabPosition, childPosition, "1"));
                        } else {
                            EventBus.getDefault().post(new EventMainTab(tabPosition));
                        }

                    } else if (nums.length == 2) {
                        tabPosition = Integer.parseInt(nums[1]);
                        EventBus.getDefault().post(new EventMainTab(tabPosition));
                    } else {
                        EventBus.getDefault().post(new EventMainTab(0));
                    }
                }
            } else {
                EventBus.getDefault().post(new EventMainTab(0));
            }
        } catch (Exception e) {
            L.e("123==", e.getMessage());
            EventBus.getDefault().post(new EventMainTab(tabPosition));
        }

    }

    /**
     * Task type "1" opens the fast task detail and type "2" opens the game detail. The two screens
     * read the same ad id under different extra keys. Any other type is ignored.
     */
    public void clickRecItem(GameAndTaskBean.ListBean listBean) {

        if (listBean == null) {
            return;
        }
        if (TextUtils.equals("1", listBean.getTaskType())) {
            Intent mIntent2 = new Intent(mContext, FastTaskDetailActivity.class);
            mIntent2.putExtra("taskFastId", listBean.getAdId());
            mIntent2.putExtra("senseCode", listBean.getSenseCode());
            mContext.startActivity(mIntent2);
        }
        if (TextUtils.equals("2", listBean.getTaskType())) {
            Intent mIntent2 = new Intent(mContext, GameDetailActivity.class);
            mIntent2.putExtra("taskGameId", listBean.getAdId());
            mIntent2.putExtra("senseCode", listBean.getSenseCode());
            mContext.startActivity(mIntent2);
        }

    }

    /**
     * Uses the same routing rules as clickEarn, applied to activity category items.
     */
    public void clickActItem(HzztEarnAndActInfo.ActivityCatListBean listBean) {
        if (listBean == null) {
            return;
        }
        String type = listBean.getType();
        if (TextUtils.equals("3", type)) {
            Intent mIntent2 = new Intent(mContext, TaskWebViewActivity.class);
            mIntent2.putExtra("url", listBean.getOperater());
            mContext.startActivity(mIntent2);
        } else if (TextUtils.equals("2", type)) {
            toBottomNavTab(listBean.getOperater());
        }

        if (TextUtils.equals("4", type)) {
            Intent mIntent2 = new Intent(mContext, TaskWebViewActivity.class);
            mIntent2.putExtra("url", listBean.getOperater());
            mContext.startActivity(mIntent2);
        }

    }

    /**
     * Uses the same routing rules as clickEarn, applied to header config items.
     */
    public void clickHeaderConfig(HzztHomeHeaderConfig.ListBean configBean) {
        if (configBean == null) {
            return;
        }
        String type = configBean.getType();
        if (TextUtils.equals("3", type)) {
            Intent mIntent2 = new Intent(mContext, TaskWebViewActivity.class);
            mIntent2.putExtra("url", configBean.getOperater());
            mContext.startActivity(mIntent2);
        } else if (TextUtils.equals("2", type)) {
            toBottomNavTab(configBean.getOperater());
        }

        if (TextUtils.equals("4", type)) {
            Intent mIntent2 = new Intent(mContext, TaskWebViewActivity.class);
            mIntent2.putExtra("url", configBean.getOperater());
            mContext.startActivity(mIntent2);
        }
    }

    /**
     * The three getters return the last popup result cached for their type. Each stays null until
     * a successful recPopupTask call for that type.
     */
    public HzztHomeRecInfo getHzztHomeRecRecInfo() {
        return mHzztHomeRecRecInfo;
    }

    public HzztHomeRecInfo getHzztHomeRecGameInfo() {
        return mHzztHomeRecGameInfo;
    }

    public HzztHomeRecInfo getHzztHomeRecAppInfo() {
        return mHzztHomeRecAppInfo;
    }
}
