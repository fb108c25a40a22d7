/*
 * Builds the list adapter for a game's reward tasks. Each row shows its 1-based index, the reward
 * description and a medal picked from taskLevel. The reward amount with its unit follows, and the
 * row's colors and tag depend on the task's status and its new-user flag. Only mContext is set,
 * and it is used to look up resources.
 */
package com.ixneria.task.sdk.presenter.earn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameDetailBean;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

/**
 * 描述：游戏详情页面
 */
public class GameRewardPresenter extends HzztBasePresenter {

    /**
     * Stores the context used for resource lookups while rows are bound.
     */
    public GameRewardPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 详情任务榜单适配器
     *
     * @return
     */
    public RVAdapter getAdapter() {
        return new RVAdapter<GameDetailBean.TaskGameGroupListBean.TaskGameSubListBean>(R.layout.layout_item_task_reward) {
            @Override
            protected void convert(ViewHolder holder, GameDetailBean.TaskGameGroupListBean.TaskGameSubListBean taskGameSubListBean, int position) {
                // Numbering starts at 1, so the first row shows "1".
                holder.setText(R.id.tv_serial, String.valueOf(position + 1));
                TextView tv_item_name = (TextView) holder.getView(R.id.tv_item_name);
                tv_item_name.setText(taskGameSubListBean.getRewardDesc());

                RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.rl_item);

                String taskLevel = taskGameSubListBean.getTaskLevel();
                // "gold", "silver" and "bronze" put the matching medal to the right of the name.
                // Any other value, null included, clears the drawable so a recycled row doesn't
                // keep an old medal.
                if (TextUtils.equals("gold", taskLevel)) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_gold_medal);
                    // setCompoundDrawables draws a drawable at its current bounds, so the bounds
                    // are set to the drawable's minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_item_name.setCompoundDrawables(null, null, drawable, null);
                } else if (TextUtils.equals("silver", taskLevel)) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_silver_medal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_item_name.setCompoundDrawables(null, null, drawable, null);
                } else if (TextUtils.equals("bronze", taskLevel)) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_bronze_medal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_item_name.setCompoundDrawables(null, null, drawable, null);
                } else {
                    tv_item_name.setCompoundDrawables(null, null, null, null);
                }

                TextView tv_item_desc = (TextView) holder.getView(R.id.tv_item_desc);
                TextView tv_game_gold = (TextView) holder.getView(R.id.tv_game_gold);
                // Shows a plus sign, the reward, then the unit, so reward 100 with unit U is shown
                // as "+100U".
                holder.setText(R.id.tv_game_gold, "+" + taskGameSubListBean.getReward() + taskGameSubListBean.getUnit());


                // Status 1 and every status other than 2 are drawn alike: red amount, dark name
                // and white background. The "新用户专享" tag is shown only when isNewUser is 1. Every
                // branch sets the tag's visibility explicitly because rows are recycled.
                if (taskGameSubListBean.getStatus() == 1) {
                    tv_game_gold.setTextColor(mContext.getResources().getColor(R.color.global_red_color));
                    tv_item_name.setTextColor(mContext.getResources().getColor(R.color.global_333_color));
                    relativeLayout.setBackground(mContext.getResources().getDrawable(R.drawable.common_white_bg));
                    if (taskGameSubListBean.getIsNewUser() == 1) {
                        tv_item_desc.setText("新用户专享");
                        tv_item_desc.setTextColor(mContext.getResources().getColor(R.color.global_white_color));
                        tv_item_desc.setBackground(mContext.getResources().getDrawable(R.drawable.shape_game_new_account_tag));
                        tv_item_desc.setVisibility(View.VISIBLE);
                    } else {
                        tv_item_desc.setVisibility(View.GONE);
                    }

                } else if (taskGameSubListBean.getStatus() == 2) {//已完成

                    // Completed tasks are greyed out with a grey background. They always show the
                    // "已完成" tag, whatever the new-user flag.
                    tv_game_gold.setTextColor(mContext.getResources().getColor(R.color.global_999_color));
                    tv_item_name.setTextColor(mContext.getResources().getColor(R.color.global_a7a_color));
                    tv_item_desc.setVisibility(View.VISIBLE);

                    tv_item_desc.setText("已完成");
                    tv_item_desc.setTextColor(mContext.getResources().getColor(R.color.global_999_color));
                    tv_item_desc.setBackground(mContext.getResources().getDrawable(R.drawable.shape_game_finish_tag));
                    relativeLayout.setBackground(mContext.getResources().getDrawable(R.drawable.common_gray_bg));
                } else {
                    // Same styling as status 1, applied to any status value that is neither 1 nor
                    // 2.
                    if (taskGameSubListBean.getIsNewUser() == 1) {
                        tv_item_desc.setText("新用户专享");
                        tv_item_desc.setTextColor(mContext.getResources().getColor(R.color.global_white_color));
                        tv_item_desc.setBackground(mContext.getResources().getDrawable(R.drawable.shape_game_new_account_tag));
                        tv_item_desc.setVisibility(View.VISIBLE);
                    } else {
                        tv_item_desc.setVisibility(View.GONE);
                    }

                    tv_game_gold.setTextColor(mContext.getResources().getColor(R.color.global_red_color));
                    tv_item_name.setTextColor(mContext.getResources().getColor(R.color.global_333_color));
                    relativeLayout.setBackground(mContext.getResources().getDrawable(R.drawable.common_white_bg));
                }
            }
        };
    }

}
