/*
 * Fetches one page of game tasks for a chosen type and builds the RecyclerView adapters that
 * render them. getGameList sends typeId and page. It then calls IHzztGameTaskView.gameList with
 * either the bean and false, or with null and true when no tasks came back, and leaves paging
 * state to the view. getAdapter returns a row adapter that fills in the text and loads the icon
 * with Glide. It also shows or hides the description and the two first-task blocks, picks a status
 * badge, and nests a horizontal tag list built by setTagAdapter and tagAdapter. Badge and tag
 * drawables and the tag layout manager use the presenter's mContext, which the constructor sets.
 */
package com.ixneria.task.sdk.presenter.earn;

import android.content.Context;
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
import com.ixneria.task.sdk.IView.earn.IHzztGameTaskView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.http.EarnMoneyService;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HzztGamePresenter extends HzztBasePresenter {
    private IHzztGameTaskView mIHzztGameTaskView;

    public HzztGamePresenter(Context context, IHzztGameTaskView gameTaskView) {
        super();
        this.mContext = context;
        this.mIHzztGameTaskView = gameTaskView;
    }

    /**
     * Both values are sent unchanged, so the caller owns paging and must pass the next page number
     * itself when loading more.
     */
    public void getGameList(int id,int page) {
        Map<String, Object> param = new HashMap<>();
        param.put("typeId", id);
        param.put("page", page);
        CommonObserver<ResultBean> resultBeanCommonObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                L.e("getGameList===",resultBean.toString());
                // Success needs both a clear error flag and an errCode equal to "0000". Any other
                // reply, including an error-free one with a different code, goes to
                // onRequestError.
                if (!resultBean.getError() && TextUtils.equals(resultBean.getErrCode(),"0000")) {
                    GameAndTaskBean gameAndTaskBean = resultBean.getJavaBean(GameAndTaskBean.class);
                    List<GameAndTaskBean.ListBean> taskList = null;
                    if (gameAndTaskBean != null){
                        taskList = gameAndTaskBean.getTaskList();
                    }
                    // A null bean, a null task list and an empty task list all become
                    // gameList(null, true), so the view never receives a bean with an empty list.
                    // For example, a page past the last one that returns an empty taskList ends up
                    // in this branch.
                    if (gameAndTaskBean == null || taskList == null || taskList.size() <= 0 ) {
                        mIHzztGameTaskView.gameList(null, true);
                    } else {
                        mIHzztGameTaskView.gameList(gameAndTaskBean, false);
                    }
                } else {
                    mIHzztGameTaskView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                mIHzztGameTaskView.onError(message);
            }
        };
        execute(getService(EarnMoneyService.class).getTaskGameList(HttpPareUtil.getHttpParams(param)), resultBeanCommonObserver);
    }

    /**
     * The context argument is used only for the Glide icon load. The badge drawables come from the
     * presenter's own mContext.
     */
    public RVAdapter getAdapter(Context context, int layoutResId) {
        return new RVAdapter<GameAndTaskBean.ListBean>(layoutResId) {
            @Override
            protected void convert(ViewHolder holder, GameAndTaskBean.ListBean data, int position) {
                ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
                ImageView ivTaskStatus = (ImageView) holder.getView(R.id.iv_task_status);
                holder.setText(R.id.tv_game_name, data.getName());
                holder.setText(R.id.tv_game_effective_time, data.getRemainDays());
                // The amount gets a leading plus and a trailing 元, so an amount of "2.5" is shown
                // as "+2.5元".
                holder.setText(R.id.tv_total_money, "+" + data.getAmount() + "元");
                // RoundedCorners rounds the icon with a radius of 10 pixels. DiskCacheStrategy.ALL
                // caches both the downloaded source and the transformed image.
                RequestOptions cornerOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(data.getIconPath()).apply(cornerOptions).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivIcon);
                // A new tag adapter and layout manager are attached on every bind, so a recycled
                // row's nested list shows this item's tags and not those of the row's previous
                // item.
                setTagAdapter(data.getTagList(), (RecyclerView) holder.getView(R.id.tag_recycle_view));
                TextView tvTaskDesc = (TextView) holder.getView(R.id.tv_task_desc);
                // Each optional block sets its visibility in both branches. Otherwise a recycled
                // row would keep a block shown or hidden from an earlier item.
                if (TextUtils.isEmpty(data.getDescription())) {
                    tvTaskDesc.setVisibility(View.GONE);
                } else {
                    tvTaskDesc.setVisibility(View.VISIBLE);
                    tvTaskDesc.setText(data.getDescription());
                }
                LinearLayout llFirstTask = (LinearLayout) holder.getView(R.id.ll_first_task);
                LinearLayout llFirstPaymentTask = (LinearLayout) holder.getView(R.id.ll_first_payment_task);
                GameAndTaskBean.ListBean.TaskDescBean firstTask = data.getFirstTask();
                GameAndTaskBean.ListBean.TaskDescBean firstPayTask = data.getFirstPaymentTask();
                // A first-task block appears only when the task exists and has a non-empty amount.
                // A task that has a description but an empty amount stays hidden.
                if (firstTask == null || TextUtils.isEmpty(firstTask.getAmount())){
                    llFirstTask.setVisibility(View.GONE);
                }else{
                    llFirstTask.setVisibility(View.VISIBLE);
                    // The amount is prefixed with "¥ ", so "1" is shown as "¥ 1".
                    holder.setText(R.id.tv_first_task_amount,"¥ " + firstTask.getAmount());
                    holder.setText(R.id.tv_first_task_desc,firstTask.getTaskDesc());
                }
                if (firstPayTask == null || TextUtils.isEmpty(firstPayTask.getAmount())){
                    llFirstPaymentTask.setVisibility(View.GONE);
                }else{
                    llFirstPaymentTask.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_first_payment_amount,"¥ " + firstPayTask.getAmount());
                    holder.setText(R.id.tv_first_payment_desc,firstPayTask.getTaskDesc());
                }

                String taskStatus = data.getTaskStatus(); // 状态 1:进行中 2：审核中  3：已完成 4：失败
                if (TextUtils.equals("1",taskStatus)) {
                    ivTaskStatus.setVisibility(View.VISIBLE);
                    ivTaskStatus.setImageDrawable(HzztGamePresenter.this.mContext.getResources().getDrawable(R.drawable.ic_task_going));
                } else if (TextUtils.equals("2",taskStatus)){
                    ivTaskStatus.setVisibility(View.VISIBLE);
                    ivTaskStatus.setImageDrawable(HzztGamePresenter.this.mContext.getResources().getDrawable(R.drawable.ic_task_checking));
                }else if (TextUtils.equals("3",taskStatus)){
                    ivTaskStatus.setVisibility(View.VISIBLE);
                    ivTaskStatus.setImageDrawable(HzztGamePresenter.this.mContext.getResources().getDrawable(R.drawable.ic_task_completed));
                }else if (TextUtils.equals("4",taskStatus)){
                    ivTaskStatus.setVisibility(View.VISIBLE);
                    ivTaskStatus.setImageDrawable(HzztGamePresenter.this.mContext.getResources().getDrawable(R.drawable.ic_task_reject));
                }else{
                    ivTaskStatus.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    /**
     * The adapter and layout manager are attached before replaceAll fills in the tag list, which
     * is handed over as given.
     */
    private void setTagAdapter(List<String> tagList, RecyclerView tagRecycleView) {
        RVAdapter tagAdapter = tagAdapter();
        LinearLayoutManager tagManager = new LinearLayoutManager(mContext);
        tagManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecycleView.setAdapter(tagAdapter);
        tagRecycleView.setLayoutManager(tagManager);
        tagAdapter.replaceAll(tagList);
    }
    private RVAdapter tagAdapter() {
        return new RVAdapter<String>(R.layout.layout_tag_item) {
            @Override
            protected void convert(ViewHolder holder, String data, int position) {
                TextView tv_tag = (TextView) holder.getView(R.id.tv_tag);
                tv_tag.setText(data);
                // The tag background depends only on the tag's position: the first uses
                // game_buble_red_shape, the second game_buble_blue_shape and every later one
                // game_buble_orange_shape. For example, four tags render red, blue, orange,
                // orange.
                if (position ==0){
                    tv_tag.setBackground(HzztGamePresenter.this.mContext.getResources().getDrawable(R.drawable.game_buble_red_shape));
                }else if (position == 1){
                    tv_tag.setBackground(HzztGamePresenter.this.mContext.getResources().getDrawable(R.drawable.game_buble_blue_shape));
                }else{
                    tv_tag.setBackground(HzztGamePresenter.this.mContext.getResources().getDrawable(R.drawable.game_buble_orange_shape));
                }
            }
        };
    }
}
