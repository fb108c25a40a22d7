/*
 * Supplies the RecyclerView adapter for the game list and binds each game row's name, remaining
 * days, formatted reward total, rounded icon, tag chips, first-task and first-payment sections,
 * and a task-status badge. It overrides getAdapter from HzztGamePresenter and takes resources from
 * the inherited mContext, while Glide loads with the context passed in. Each row gets its own
 * horizontal tag list, built by setTagAdapter from tagAdapter.
 */
package com.ixneria.game.sdk.presenter.earn;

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
import com.ixneria.task.sdk.IView.earn.IHzztGameTaskView;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.presenter.earn.HzztGamePresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

import java.math.BigDecimal;
import java.util.List;

public class WzGamePresenter extends HzztGamePresenter {

    public WzGamePresenter(Context context, IHzztGameTaskView gameTaskView) {
        super(context, gameTaskView);
    }


    /**
     * Tag chips are coloured by position: the first is red, the second blue, and every later one
     * orange.
     */
    private RVAdapter tagAdapter() {
        return new RVAdapter<String>(R.layout.layout_wz_tag_item) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                TextView textView = holder.getView(R.id.tv_tag);
                textView.setText(item);

                if (position == 0) {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_red_shape));
                } else if (position == 1) {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_blue_shape));
                } else {
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.game_buble_orange_shape));
                }
            }
        };
    }


    /**
     * Runs on every row bind, creating a new adapter and horizontal layout manager each time, then
     * loads the tag strings into it.
     */
    private void setTagAdapter(List<String> tag, RecyclerView rv) {
        RVAdapter adapter = tagAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rv.setAdapter(adapter);
        rv.setLayoutManager(linearLayoutManager);
        adapter.replaceAll(tag);
    }

    @Override
    public RVAdapter getAdapter(final Context context, int resId) {
        return new RVAdapter<GameAndTaskBean.ListBean>(resId) {
            @Override
            protected void convert(ViewHolder holder, GameAndTaskBean.ListBean item, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                ImageView ivTaskStatus = holder.getView(R.id.iv_task_status);

                holder.setText(R.id.tv_game_name, item.getName());
                holder.setText(R.id.tv_game_effective_time, item.getRemainDays());
                // The amount string must parse as a number; Float.parseFloat throws on null or
                // non-numeric text.
                float moneyTotal = Float.parseFloat(item.getAmount());

                // Turning the float into a string keeps a decimal part, so an amount of "88" shows
                // as "+88.0元".
                String income = moneyTotal + "";

                // Totals of 10000 or more are shown in units of 万: "12345" parses to 12345.0,
                // dividing by 10000 gives 1.2345, and rounding half up to two places gives 1.23,
                // shown as "+1.23万元".
                if (moneyTotal >= 10000) {
                    // Dividing by 10000 always gives a terminating decimal, so this divide without
                    // a scale cannot throw.
                    BigDecimal decimal = new BigDecimal(income).divide(new BigDecimal(10000));
                    income = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "万";
                }

                holder.setText(R.id.tv_total_money, "+" + income + "元");

                int round = 10;
                // Gives the icon a 10-pixel corner radius, and the request caches all of its data
                // on disk.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(round));

                Glide.with(context)
                        .load(item.getIconPath())
                        .apply(options)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(ivIcon);

                setTagAdapter(item.getTagList(), holder.getView(R.id.tag_recycle_view));

                TextView taskDesc = holder.getView(R.id.tv_task_desc);
                // The task description line is hidden for every row in this layout.
                taskDesc.setVisibility(View.GONE);


                //显示首充
                LinearLayout llFirstTask = holder.getView(R.id.ll_first_task);
                LinearLayout llFirstPayment = holder.getView(R.id.ll_first_payment_task);


                GameAndTaskBean.ListBean.TaskDescBean firstTask = item.getFirstTask();
                GameAndTaskBean.ListBean.TaskDescBean firstPayment = item.getFirstPaymentTask();


                // Each section is shown or hidden on every bind, because rows are recycled and
                // would otherwise keep the last item's visibility.
                if (firstTask == null) {
                    llFirstTask.setVisibility(View.GONE);
                } else {
                    llFirstTask.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_first_task_amount, "¥ " + firstTask.getAmount());
                    holder.setText(R.id.tv_first_task_desc, firstTask.getTaskDesc());
                }


                if (firstPayment == null) {
                    llFirstPayment.setVisibility(View.GONE);
                } else {
                    llFirstPayment.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_first_payment_amount, "¥ " + firstPayment.getAmount());
                    holder.setText(R.id.tv_first_payment_desc, firstPayment.getTaskDesc());
                }


                String taskStatus = item.getTaskStatus(); //1.已接取  2.审核中  3.已完成  4.审核驳回
                if (TextUtils.equals("1", taskStatus)) {
                    ivTaskStatus.setVisibility(View.VISIBLE);
                    ivTaskStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_task_going));
                } else if (TextUtils.equals("2", taskStatus)) {
                    ivTaskStatus.setVisibility(View.VISIBLE);
                    ivTaskStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_task_checking));
                } else if (TextUtils.equals("3", taskStatus)) {
                    ivTaskStatus.setVisibility(View.VISIBLE);
                    ivTaskStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_task_completed));
                } else if (TextUtils.equals("4", taskStatus)) {
                    ivTaskStatus.setVisibility(View.VISIBLE);
                    ivTaskStatus.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_task_reject));
                } else {
                    // Any other status, including null, hides the badge with INVISIBLE, so it
                    // still takes up its space in the row.
                    ivTaskStatus.setVisibility(View.INVISIBLE);
                }
            }
        };

    }
}
