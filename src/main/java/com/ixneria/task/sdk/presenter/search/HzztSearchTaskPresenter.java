/*
 * Drives the search screen through three requests: hot keywords, keyword search and
 * recommendations. Each builds its parameters through HttpPareUtil, runs a SearchService call
 * through execute with its own CommonObserver, and reports the parsed bean or an error message to
 * the ISearchView given to the constructor. The class also builds the RecyclerView adapters for
 * hot keywords, history and result rows. A tapped result row is sent to a detail activity chosen
 * by its task type.
 */
package com.ixneria.task.sdk.presenter.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.ixneria.task.sdk.IView.search.ISearchView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.earn.HotSearchBean;
import com.ixneria.task.sdk.http.SearchService;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HzztSearchTaskPresenter extends HzztBasePresenter {

    /**
     * Log tag placed before each onSuccess trace in this presenter.
     */
    private String TAG = "HzztSearchTask==";
    /**
     * Receives every result and error this presenter produces; it is set once in the constructor
     * and used without null checks, so callers must pass a live view.
     */
    private ISearchView mISearchView;

    /**
     * Stores the context in the inherited mContext field, which setTagAdapter uses to build the
     * horizontal layout manager for each tag row.
     */
    public HzztSearchTaskPresenter(Context mContext, ISearchView mISearchView) {
        this.mISearchView = mISearchView;
        this.mContext = mContext;
    }

    /**
     * 热门搜索
     */
    public void hotSearch() {
        // A reply whose getError() is true produces no view callback at all, while anything passed
        // to onFail reaches onError.
        CommonObserver observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                L.e(TAG, "onSuccess: " + resultBean.toString());
                if (!resultBean.getError()) {
                    // The result is parsed into HotSearchBean and handed to the view with no null
                    // or emptiness check.
                    HotSearchBean javaBean = resultBean.getJavaBean(HotSearchBean.class);
                    mISearchView.hotSearchResult(javaBean);
                }
            }

            @Override
            public void onFail(String msg) {
                mISearchView.onError(msg);
            }
        };
        // Passes null as the extra-parameter map, so this request carries no keyword.
        Map<String, Object> params = HttpPareUtil.getHttpParams(null);
        execute(getService(SearchService.class).hotSearch(params), observer);
    }

    /**
     * 根据关键字搜索
     */
    public void searchTask(String msg) {
        // The keyword goes in exactly as given; a null or empty msg is not filtered here.
        Map<String, Object> pMaps = new HashMap<>();
        pMaps.put("keyword", msg);
        CommonObserver searchObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                L.e(TAG, "onSuccess: " + resultBean.toString());
                // A reply is accepted only when getError() is false and errCode equals "0000"; any
                // other reply, including an error flag paired with a "0000" code, sends the server
                // msg to onError.
                if (!resultBean.getError() && TextUtils.equals(resultBean.getErrCode(), "0000")) {
                    GameAndTaskBean gameAndTaskBean =
                            resultBean.getJavaBean(GameAndTaskBean.class);
                    // A null bean, a null task list and a zero-length list all become
                    // searchResult(null), so the view gets one no-results signal; for example, a
                    // reply with taskList [] ends here as null.
                    if (gameAndTaskBean != null &&
                            gameAndTaskBean.getTaskList() != null &&
                            gameAndTaskBean.getTaskList().size() > 0) {
                        mISearchView.searchResult(gameAndTaskBean);
                    } else {
                        //无数据
                        mISearchView.searchResult(null);
                    }
                } else {
                    mISearchView.onError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                mISearchView.onError(msg);
            }
        };
        // The keyword map goes through getHttpParams, and the map it returns is what gets sent.
        Map<String, Object> params = HttpPareUtil.getHttpParams(pMaps);
        execute(getService(SearchService.class).searchTask(params), searchObserver);
    }

    /**
     * 推荐搜索
     */
    public void searchRec() {
        CommonObserver observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                L.e(TAG, "onSuccess: " + resultBean.toString());
                // Uses the same acceptance rules as searchTask and feeds the same searchResult
                // callback. An empty recommendation list is not reported: searchResult(null) would
                // ask for recommendations again, without end.
                if (!resultBean.getError() && TextUtils.equals(resultBean.getErrCode(), "0000")) {
                    GameAndTaskBean gameAndTaskBean =
                            resultBean.getJavaBean(GameAndTaskBean.class);
                    if (gameAndTaskBean != null &&
                            gameAndTaskBean.getTaskList() != null &&
                            gameAndTaskBean.getTaskList().size() > 0) {
                        mISearchView.searchResult(gameAndTaskBean);
                    }
                } else {
                    mISearchView.onError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                mISearchView.onError(msg);
            }
        };
        Map<String, Object> params = HttpPareUtil.getHttpParams(null);
        execute(getService(SearchService.class).searchRec(params), observer);
    }

    /**
     * Hot keyword items: each String is written into tv_desc of layout_hot_search_item.
     */
    public RVAdapter getHotSearchAdapter() {
        return new RVAdapter<String>(R.layout.layout_hot_search_item) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, String text, int position) {
                holder.setText(R.id.tv_desc, text);
            }
        };
    }

    /**
     * Uses the same binding as getHotSearchAdapter but returns a separate instance, so the history
     * list and the hot list can hold different data.
     */
    public RVAdapter getHotHistoryAdapter() {
        return new RVAdapter<String>(R.layout.layout_hot_search_item) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, String text, int position) {
                holder.setText(R.id.tv_desc, text);
            }
        };
    }

    /**
     * The caller chooses the row layout, which must contain every view id looked up below. Glide
     * loads with the mContext parameter, which shadows the presenter's own field.
     */
    public RVAdapter getAdapter(final Context mContext, int layout) {
        return new RVAdapter<GameAndTaskBean.ListBean>(layout) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, GameAndTaskBean.ListBean bean,
                                   int position) {

                ImageView iv_icon = holder.getView(R.id.iv_icon);

                holder.setText(R.id.tv_game_name, bean.getName());

                // 剩余是时间
                holder.setText(R.id.tv_game_effective_time, bean.getRemainDesc());

                // 可获得的金额
                holder.setText(R.id.tv_total_money, bean.getAmount());

                // RoundedCorners takes its radius in pixels, so the 10 is not scaled for screen
                // density; the second apply adds a disk cache option that stores both the source
                // and the transformed image.
                RequestOptions myOptions = RequestOptions
                        .bitmapTransform(new RoundedCorners(10));
                Glide.with(mContext)
                        .load(bean.getIconPath())
                        .apply(myOptions)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(iv_icon);

                // 标签
                RecyclerView tag_recycle_view = holder.getView(R.id.tag_recycle_view);

                // Row views are recycled between items, so each bind attaches a fresh adapter and
                // horizontal layout manager to the nested tag list.
                setTagAdapter(bean.getTagList(), tag_recycle_view);

                TextView tv_task_desc = holder.getView(R.id.tv_task_desc);

                // GONE hides an empty description so it takes no space. Setting VISIBLE in the
                // other branch is needed because a recycled row may have been hidden by an earlier
                // item.
                if (TextUtils.isEmpty(bean.getDescription())) {
                    tv_task_desc.setVisibility(View.GONE);
                } else {
                    tv_task_desc.setVisibility(View.VISIBLE);
                    tv_task_desc.setText(bean.getDescription());
                }

                LinearLayout ll_first_task = holder.getView(R.id.ll_first_task);
                LinearLayout ll_first_payment_task = holder.getView(R.id.ll_first_payment_task);

                GameAndTaskBean.ListBean.TaskDescBean firstTask = bean.getFirstTask();
                GameAndTaskBean.ListBean.TaskDescBean firstPaymentTask = bean.getFirstPaymentTask();

                // Each bonus line shows only when its TaskDescBean exists and has a non-empty
                // amount; for example, amount "3" renders as "¥ 3", while an empty amount hides
                // the whole line even when a description is present.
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
    }

    /**
     * Each call creates a new tag adapter, attaches it and the layout manager to rv, then hands
     * over the list through replaceAll.
     */
    private void setTagAdapter(List<String> taglist, RecyclerView rv) {
        RVAdapter rvAdapter = tagAdapter();
        // Horizontal, not reversed, so the tags run in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rv.setAdapter(rvAdapter);
        rv.setLayoutManager(layoutManager);
        rvAdapter.replaceAll(taglist);
    }

    /**
     * Tag background depends only on position: the first is red, the second blue and every later
     * one orange, so tags ["new","hot","easy","fast"] come out red, blue, orange, orange.
     */
    private RVAdapter tagAdapter() {
        return new RVAdapter<String>(R.layout.layout_tag_item) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, String text, int position) {
                TextView tv_tag = holder.getView(R.id.tv_tag);
                tv_tag.setText(text);
                if (position == 0) {
                    tv_tag.setBackground(mContext.getResources().
                            getDrawable(R.drawable.game_buble_red_shape));
                } else if (position == 1) {
                    tv_tag.setBackground(mContext.getResources().
                            getDrawable(R.drawable.game_buble_blue_shape));
                } else {
                    tv_tag.setBackground(mContext.getResources().
                            getDrawable(R.drawable.game_buble_orange_shape));
                }
            }
        };
    }

    /**
     * Opens the detail screen for a tapped result; taskType "1" or "2" selects the activity, and
     * any other value, including null, does nothing.
     */
    public void itemClick(GameAndTaskBean.ListBean model) {
        if (model == null) {
            return;
        }
        String taskType = model.getTaskType();
        if (TextUtils.equals(taskType, "1")) {
            // 快速任务
            Bundle bundle = new Bundle();
            // The fast task screen receives adId under taskFastId together with senseCode; the
            // game screen below receives adId under taskGameId and no senseCode.
            bundle.putString("taskFastId", model.getAdId());
            bundle.putString("senseCode", model.getSenseCode());
            startActivity(FastTaskDetailActivity.class, bundle);
        } else if (TextUtils.equals(taskType, "2")) {
            // 游戏任务
            Bundle bundle = new Bundle();
            bundle.putString("taskGameId", model.getAdId());
            startActivity(GameDetailActivity.class, bundle);
        }
    }

}
