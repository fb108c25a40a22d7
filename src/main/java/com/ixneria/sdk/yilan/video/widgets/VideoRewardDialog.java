/*
 * Wraps a custom dialog that announces a gold or money reward, with a button to collect it, an
 * optional watch-video offer for more, a close icon and an ad area. Chained setters store the
 * amounts and fill the text views, and the three click handlers later read those stored amounts
 * and pass them to whichever listener is registered. Callers set texts, amounts and listeners
 * first, then call show, which fills the ad container before displaying the dialog.
 */
package com.ixneria.sdk.yilan.video.widgets;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneria.core.utils.adUtil.HzztNativeExpressUtil;
import com.ixneria.core.widget.HzztCustomDialog;
import com.ixneria.sdk.yilan.video.R;

public class VideoRewardDialog {

    public static final int BUTTON_TYPE_CLOSE = 1;
    public static final int BUTTON_TYPE_GET_GOLD = 2;

    public static final int BUTTON_TYPE_GET_MONEY = 3;

    /**
     * Decides which collect listener the main button reaches: types 1 and 2 go to the gold
     * listener, 3 to the money listener, and any other value makes that click do nothing.
     */
    private int default_button_type = BUTTON_TYPE_GET_GOLD;

    private boolean mCanClose;

    private TextView mTvGoldReward;
    private TextView mTvGetGoldReward;
    private FrameLayout mFlAdContainer;

    private RelativeLayout mRlWatchVideoAddGold;


    private TextView mTvWatchVideoAddGold;

    private ImageView mIcClose;

    private CloseSignDialogListener mSignDialogListener;

    private OnGetGoldRewardListener mGetGoldRewardListener;

    private OnGetMoneyRewardListener mGetMoneyRewardListener;

    private onWatchVideoListener mWatchVideoListener;

    private HzztCustomDialog mDialog;

    private View mContentView;

    private HzztNativeExpressUtil mNativeExpressUtil;
    private Activity mActivity;

    /**
     * multiple stays 0 until a multiplier setter gets a positive value, and an add-text setter
     * sets it back to 0. Only a value above 1 changes what the watch-video click reports.
     */
    private int mExtraEarnGold, multiple, mEarnGold;

    /**
     * Money amounts are kept in the hundredths the setters receive; only the displayed texts
     * divide by 100.
     */
    private float mExtraEarnMoney, mEarnMoney;


    private int rewardType;

    private TextView mTvWatchVideoMultiple;

    /**
     * The view and dialog are built here, so the setters work right after construction; the ad is
     * loaded only when show is called.
     */
    public VideoRewardDialog(Activity context, boolean canClose, String bottomAdId) {

        mCanClose = canClose;

        mActivity = context;
        mContentView = View.inflate(context, R.layout.video_gold_reward_layout, null);

        mDialog = new HzztCustomDialog(context);
        mDialog.setContentView(mContentView);
        mDialog.setCancelable(true);

        initView();
        mNativeExpressUtil = new HzztNativeExpressUtil(context);

    }


    private void initView() {

        mTvGoldReward = (TextView) mContentView.findViewById(R.id.tv_gold_reward);

        mTvGetGoldReward = (TextView) mContentView.findViewById(R.id.tv_get_gold_reward);

        mFlAdContainer = (FrameLayout) mContentView.findViewById(R.id.fl_ad_container);

        mRlWatchVideoAddGold = (RelativeLayout) mContentView.findViewById(R.id.rl_watch_video_add_gold);
        mTvWatchVideoAddGold = (TextView) mContentView.findViewById(R.id.tv_watch_video_add_gold);

        mTvWatchVideoMultiple = (TextView) mContentView.findViewById(R.id.tv_watch_video_multiple);

        mIcClose = (ImageView) mContentView.findViewById(R.id.iv_close);

        // Without close permission the icon is removed from the layout, so the close listener
        // cannot fire from it.
        if (mCanClose) {
            mIcClose.setVisibility(View.VISIBLE);
        } else {
            mIcClose.setVisibility(View.GONE);
        }
        initListener();

    }

    private void initListener() {

        mTvGetGoldReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismisses before calling back, so the listener runs with the dialog already
                // hidden. If the matching listener is missing, neither branch runs and the dialog
                // stays open; for example, type 3 with only a gold listener registered does
                // nothing.
                if (mGetGoldRewardListener != null && (default_button_type == BUTTON_TYPE_GET_GOLD ||
                        default_button_type == BUTTON_TYPE_CLOSE)) {
                    dismiss();
                    mGetGoldRewardListener.getGoldRewardListener(default_button_type, mEarnGold);
                } else if (mGetMoneyRewardListener != null && default_button_type == BUTTON_TYPE_GET_MONEY) {
                    dismiss();
                    mGetMoneyRewardListener.getMoneyRewardListener(default_button_type, mEarnMoney);

                }
            }
        });

        mTvWatchVideoAddGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two buttons, this one leaves the dialog open and lets the
                // listener decide what follows.
                if (mWatchVideoListener != null) {

                    // With a multiplier the extra amount already holds the full reward
                    if (multiple > 1) {
                        mWatchVideoListener.watchVideoListener(mExtraEarnGold, mExtraEarnMoney);
                    } else {
                        // Base and extra are summed here, for example base 50 gold plus extra 20
                        // reports 70 gold; money adds the same way in hundredths.
                        mWatchVideoListener.watchVideoListener(mEarnGold + mExtraEarnGold, mEarnMoney + mExtraEarnMoney);
                    }
                }

            }
        });

        mIcClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered the icon click is ignored and the dialog stays open.
                if (mSignDialogListener != null) {
                    dismiss();
                    mSignDialogListener.closeDialogListener();
                }
            }
        });
    }

    public interface CloseSignDialogListener {
        void closeDialogListener();
    }


    public void setOnCloseSignDialogListener(CloseSignDialogListener signDialogListener) {
        mSignDialogListener = signDialogListener;
    }

    /**
     * Sets plain text only; the gold amount reported on collect is left as it was.
     */
    public void setTvGoldRewardText(String goldRewardText) {
        mTvGoldReward.setText(goldRewardText);
    }

    /**
     * Shares its text view with setTvMoneyReward, so whichever is called last is shown, while both
     * stored amounts remain available to the callbacks.
     */
    public VideoRewardDialog setTvGoldReward(int gold) {
        mEarnGold = gold;
        String goldRewardText = "恭喜您获得<font color='#FF6D2B'>" + gold + "</font>金币";
        mTvGoldReward.setText(Html.fromHtml(goldRewardText));

        return this;
    }

    public VideoRewardDialog setTvMoneyReward(float money) {
        mEarnMoney = money;
        // money is given in hundredths and shown divided by 100
        String moneyRewardText = "恭喜您获得<font color='#FF6D2B'>" + (money / 100f) + "</font>元";
        mTvGoldReward.setText(Html.fromHtml(moneyRewardText));

        return this;
    }

    public VideoRewardDialog setRewardType(int type) {
        rewardType = type;
        return this;
    }

    /**
     * An empty or null text leaves both the label and the button type unchanged, so the type only
     * switches together with a new label.
     */
    public VideoRewardDialog setBtnGetGoldRewardText(String text, int buttonType) {


        if (!TextUtils.isEmpty(text)) {
            mTvGetGoldReward.setText(text);
            default_button_type = buttonType;
        }

        return this;
    }


    public interface OnGetGoldRewardListener {
        public void getGoldRewardListener(int type, int gold);
    }


    public interface OnGetMoneyRewardListener {
        public void getMoneyRewardListener(int type, float money);
    }

    public interface onWatchVideoListener {
        public void watchVideoListener(int gold, float money);
    }


    public VideoRewardDialog setOnGetGoldRewardListener(OnGetGoldRewardListener listener) {
        mGetGoldRewardListener = listener;

        return this;
    }

    public VideoRewardDialog setOnGetMoneyRewardListener(OnGetMoneyRewardListener listener) {
        mGetMoneyRewardListener = listener;

        return this;
    }

    public VideoRewardDialog setonWatchVideoListener(onWatchVideoListener listener) {
        mWatchVideoListener = listener;
        return this;
    }

    public VideoRewardDialog setRlWatchVideoAddGoldVisibility(boolean isVisible) {

        if (mRlWatchVideoAddGold == null) return this;

        if (isVisible) {
            mRlWatchVideoAddGold.setVisibility(View.VISIBLE);
        } else {
            mRlWatchVideoAddGold.setVisibility(View.GONE);
        }

        return this;
    }

    public VideoRewardDialog setTvWatchVideoAddGoldText(int gold) {
        // A value of 0 or less is ignored and the earlier extra amount is kept. Otherwise it
        // replaces any amount set by a multiplier setter, ends the multiplier and hides its label.
        if (gold > 0) {
            mExtraEarnGold = gold;
            multiple = 0;
            mTvWatchVideoMultiple.setVisibility(View.GONE);
            mTvWatchVideoAddGold.setText(String.format("看视频再得%s金币", String.valueOf(gold)));
        }
        return this;
    }

    /**
     * Follows the same rules as the gold version, e.g. 150 shows as 1.5. It also clears the shared
     * multiplier, so a gold amount set earlier by a multiplier setter is then added to the base
     * instead of reported alone.
     */
    public VideoRewardDialog setTvWatchVideoAddMoneyText(float money) {
        if (money > 0) {
            mExtraEarnMoney = money;
            multiple = 0;
            mTvWatchVideoMultiple.setVisibility(View.GONE);
            mTvWatchVideoAddGold.setText(String.format("看视频再得%s元", String.valueOf(money / 100f)));
        }

        return this;
    }

    /**
     * With gold 50 and multiplier 3 the extra becomes 150 and the label reads x3, and the
     * watch-video click then reports 150 alone. A multiplier of 0 or less only hides the label and
     * keeps the earlier extra amount and multiplier.
     */
    public VideoRewardDialog setTvWatchVideoGoldMultiple(int gold, int multiple) {

        if (mTvWatchVideoMultiple != null && multiple > 0) {
            this.multiple = multiple;
            mTvWatchVideoMultiple.setVisibility(View.VISIBLE);
            mExtraEarnGold = gold * multiple;
            mTvWatchVideoMultiple.setText("x" + multiple);
        } else {
            mTvWatchVideoMultiple.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Shares the multiplier field with the gold version, so the last multiplier call decides the
     * click branch for both; money 20 with multiplier 2 stores an extra of 40 hundredths.
     */
    public VideoRewardDialog setTvWatchVideoMoneyMultiple(float money, int multiple) {

        if (mTvWatchVideoMultiple != null && multiple > 0) {
            this.multiple = multiple;
            mTvWatchVideoMultiple.setVisibility(View.VISIBLE);
            mExtraEarnMoney = money * multiple;
            mTvWatchVideoMultiple.setText("x" + multiple);
        } else {
            mTvWatchVideoMultiple.setVisibility(View.GONE);
        }

        return this;
    }

    public void dismiss() {
        // Calling it while already hidden does nothing, so the click handlers can dismiss without
        // checking first.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void show() {
        // Calling it while visible does nothing, so the ad is not reloaded; each show after a
        // dismiss asks the ad helper to fill the container again.
        if (mDialog != null && !mDialog.isShowing()) {
            if (mNativeExpressUtil != null) {
                mNativeExpressUtil.show(mFlAdContainer);
            }

            mDialog.show();
        }
    }
}
