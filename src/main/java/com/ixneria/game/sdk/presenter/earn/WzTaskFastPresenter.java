/*
 * Supplies the parent presenter with its own fast-task row adapter. Each GameAndTaskBean.ListBean
 * row gets its name, remaining-time text, amount, a rounded icon, a horizontal strip of colored
 * tags, up to two sub-task blocks and a status badge. getAdapter builds the row adapter, and on
 * every row bind setTagAdapter gives the nested tag list a fresh adapter from tagAdapter.
 * Drawables come from the mContext inherited from the superclass, while Glide loads icons with the
 * context passed to getAdapter.
 */
package com.ixneria.game.sdk.presenter.earn;

import android.annotation.SuppressLint;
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
import com.ixneria.game.sdk.R;
import com.ixneria.task.sdk.IView.earn.ITaskFastView;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.presenter.earn.HzztTaskFastPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.util.List;

public class WzTaskFastPresenter extends HzztTaskFastPresenter {
    public WzTaskFastPresenter(Context mContext, ITaskFastView itView) {
        super(mContext, itView);
    }

    @Override
    public RVAdapter getAdapter(Context context, int layoutId) {
        // convert runs on every bind, including when a recycled holder is reused, so every view it
        // touches is set on each path and no previous row's state can leak through.
        return new RVAdapter<GameAndTaskBean.ListBean>(layoutId) {
            @Override
            protected void convert(ViewHolder holder, GameAndTaskBean.ListBean data, int position) {
                ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
                ImageView ivTaskStatus = (ImageView) holder.getView(R.id.iv_task_status);
                holder.setText(R.id.tv_game_name, data.getName());
                holder.setText(R.id.tv_game_effective_time, data.getRemainDesc());
                // The amount gets a leading " +" and a trailing "元", so an amount of 5 is shown as
                // " +5元".
                holder.setText(R.id.tv_total_money, " +" + data.getAmount() + "元");
                // Corners are rounded with a radius of 10. The second apply merges in
                // DiskCacheStrategy.ALL, so Glide may keep both the source and the transformed
                // image on disk.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context)
                        .load(data.getIconPath())
                        .apply(requestOptions)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(ivIcon);
                // Tags are rebound on every bind, so the nested RecyclerView gets a new adapter
                // and layout manager each time its row is shown.
                setTagAdapter(data.getTagList(), (RecyclerView) holder.getView(R.id.tag_recycle_view));

                TextView taskDesc = holder.getView(R.id.tv_task_desc);
                // The task description is hidden in every row of this list, whatever the data
                // holds.
                taskDesc.setVisibility(View.GONE);

                LinearLayout firstTaskLayout = holder.getView(R.id.ll_first_task);
                LinearLayout firstPaymentTaskLayout = holder.getView(R.id.ll_first_payment_task);
                GameAndTaskBean.ListBean.TaskDescBean firstTask = data.getFirstTask();
                GameAndTaskBean.ListBean.TaskDescBean firstPaymentTask = data.getFirstPaymentTask();
                // A null first task hides its whole block. Otherwise the amount is prefixed with
                // "¥ ", so 3 becomes "¥ 3", and the block is made visible again in case a recycled
                // row hid it.
                if (firstTask == null) {
                    //不显示的
                    firstTaskLayout.setVisibility(View.GONE);
                } else {
                    //显示的
                    firstTaskLayout.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_first_task_amount, "¥ " + firstTask.getAmount());
                    holder.setText(R.id.tv_first_task_desc, firstTask.getTaskDesc());
                }
                // The first payment task follows the same rule with its own block and text views.
                if (firstPaymentTask == null) {
                    //不显示第二个的
                    firstPaymentTaskLayout.setVisibility(View.GONE);
                } else {
                    //显示第二个的
                    firstPaymentTaskLayout.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_first_payment_amount, "¥ " + firstPaymentTask.getAmount());
                    holder.setText(R.id.tv_first_payment_desc, firstPaymentTask.getTaskDesc());
                }

                String taskStatus = data.getTaskStatus();
                // Codes "1" to "4" choose the going, checking, completed and reject badges.
                // TextUtils.equals accepts a null status, which falls through to the last branch.
                if (TextUtils.equals("1", taskStatus)) {
                    //进行中
                    ivTaskStatus.setVisibility(View.VISIBLE);
                    ivTaskStatus.setImageDrawable(WzTaskFastPresenter.this.mContext.getResources().getDrawable(R.drawable.ic_task_going));
                } else if (TextUtils.equals("2", taskStatus)) {
                    //审核中
                    ivTaskStatus.setVisibility(View.VISIBLE);
                    ivTaskStatus.setImageDrawable(WzTaskFastPresenter.this.mContext.getResources().getDrawable(R.drawable.ic_task_checking));
                } else if (TextUtils.equals("3", taskStatus)) {
                    //已完成
                    ivTaskStatus.setVisibility(View.VISIBLE);
                    ivTaskStatus.setImageDrawable(WzTaskFastPresenter.this.mContext.getResources().getDrawable(R.drawable.ic_task_completed));
                } else if (TextUtils.equals("4", taskStatus)) {
                    //已拒绝
                    ivTaskStatus.setVisibility(View.VISIBLE);
                    ivTaskStatus.setImageDrawable(WzTaskFastPresenter.this.mContext.getResources().getDrawable(R.drawable.ic_task_reject));
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space reserved in the row.
                    ivTaskStatus.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    /**
     * Builds a new horizontal, non-reversed LinearLayoutManager and a new tag adapter for the
     * given list, then loads the tags with replaceAll once both are attached.
     */
    private void setTagAdapter(List<String> tagList, RecyclerView recyclerView) {
        RVAdapter tagAdapter = tagAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setAdapter(tagAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        tagAdapter.replaceAll(tagList);

    }

    private RVAdapter tagAdapter() {
        // The chip background depends only on position: the first tag is red, the second blue and
        // every later one orange. Tags A, B, C and D are therefore red, blue, orange, orange.
        return new RVAdapter<String>(R.layout.layout_wz_tag_item) {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            protected void convert(ViewHolder holder, String data, int position) {
                TextView text = holder.getView(R.id.tv_tag);
                text.setText(data);
                if (position == 0) {
                    text.setBackground(WzTaskFastPresenter.this.mContext.getResources().getDrawable(R.drawable.game_buble_red_shape));
                } else if (position == 1) {
                    text.setBackground(WzTaskFastPresenter.this.mContext.getResources().getDrawable(R.drawable.game_buble_blue_shape));
                } else {
                    text.setBackground(WzTaskFastPresenter.this.mContext.getResources().getDrawable(R.drawable.game_buble_orange_shape));
                }
            }
        };
    }
}
