/*
 * Supplies the adapter for a game's reward-task list, numbering rows from 1 and styling each one
 * by task level and completion status. It overrides getAdapter from GameRewardPresenter and draws
 * resources through the inherited mContext. Rows with status 2 are greyed and tagged as finished.
 * Rows with status 1 or any other value share the same active style and show a new-user tag when
 * isNewUser is 1.
 */
package com.ixneria.game.sdk.presenter.earn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneria.game.sdk.R;
import com.ixneria.task.sdk.entity.earn.GameDetailBean;
import com.ixneria.task.sdk.presenter.earn.GameRewardPresenter;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;

public class WzGameRewardPresenter extends GameRewardPresenter {

    public WzGameRewardPresenter(Context mContext) {
        super(mContext);
    }

    @Override
    public RVAdapter getAdapter() {
        return new RVAdapter<GameDetailBean.TaskGameGroupListBean.TaskGameSubListBean>(R.layout.layout_wz_item_task_reward) {
            @Override
            protected void convert(ViewHolder holder, GameDetailBean.TaskGameGroupListBean.TaskGameSubListBean item, int position) {
                // Adapter positions start at 0, so the first row shows 1.
                holder.setText(R.id.tv_serial, String.valueOf(position + 1));
                TextView titleTv = holder.getView(R.id.tv_item_name);
                titleTv.setText(item.getRewardDesc());

                RelativeLayout rlItemBg = holder.getView(R.id.rl_item);

                String tag = item.getTaskLevel();

                // A gold, silver or bronze level puts the matching medal at the right of the
                // title; any other value, null included, clears it so a recycled row does not keep
                // an old medal.
                if (TextUtils.equals("gold", tag)) {

                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_gold_medal);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are first
                    // set to its minimum size; with empty bounds the medal would not be drawn.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    titleTv.setCompoundDrawables(null, null, drawable, null);
                } else if (TextUtils.equals("silver", tag)) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_silver_medal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    titleTv.setCompoundDrawables(null, null, drawable, null);
                } else if (TextUtils.equals("bronze", tag)) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_bronze_medal);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    titleTv.setCompoundDrawables(null, null, drawable, null);
                } else {
                    titleTv.setCompoundDrawables(null, null, null, null);
                }

                TextView descTv = holder.getView(R.id.tv_item_desc);
                TextView goldTv = holder.getView(R.id.tv_game_gold);
                // The reward and the unit are joined with no space after a plus sign: a reward "5"
                // with unit "元" gives "+5元".
                holder.setText(R.id.tv_game_gold, "+" + item.getReward() + item.getUnit());

                // Every branch sets the title and reward colours, the background and the tag's
                // visibility, so recycled rows never carry over an earlier item's styling.
                if (item.getStatus() == 1) {
                    goldTv.setTextColor(mContext.getResources().getColor(R.color.global_red_color));
                    titleTv.setTextColor(mContext.getResources().getColor(R.color.global_333_color));
                    rlItemBg.setBackground(mContext.getResources().getDrawable(R.drawable.common_white_bg));
                    // Active rows show the new-user tag only when isNewUser is 1; otherwise the
                    // tag is hidden.
                    if (item.getIsNewUser() == 1) {
                        descTv.setText("新用户专享");
                        descTv.setTextColor(mContext.getResources().getColor(R.color.global_white_color));
                        descTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_game_new_account_tag));
                        descTv.setVisibility(View.VISIBLE);
                    } else {
                        descTv.setVisibility(View.GONE);
                    }

                } else if (item.getStatus() == 2) {  //已完成
                    goldTv.setTextColor(mContext.getResources().getColor(R.color.global_999_color));
                    titleTv.setTextColor(mContext.getResources().getColor(R.color.global_a7a_color));
                    descTv.setVisibility(View.VISIBLE);
                    descTv.setText("已完成");
                    descTv.setTextColor(mContext.getResources().getColor(R.color.global_999_color));
                    descTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_game_finish_tag));
                    rlItemBg.setBackground(mContext.getResources().getDrawable(R.drawable.common_gray_bg));
                } else {
                    // Statuses other than 1 and 2 are styled exactly like status 1.
                    if (item.getIsNewUser() == 1) {
                        descTv.setText("新用户专享");
                        descTv.setTextColor(mContext.getResources().getColor(R.color.global_white_color));
                        descTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_game_new_account_tag));
                        descTv.setVisibility(View.VISIBLE);
                    } else {
                        descTv.setVisibility(View.GONE);
                    }
                    goldTv.setTextColor(mContext.getResources().getColor(R.color.global_red_color));
                    titleTv.setTextColor(mContext.getResources().getColor(R.color.global_333_color));
                    rlItemBg.setBackground(mContext.getResources().getDrawable(R.drawable.common_white_bg));
                }

            }
        };
    }
}
