/*
 * Builds a non-cancellable sign-in dialog inside HzztCustomDialog at 0.82 of screen width: a
 * reward text, a clickable "sign tomorrow" text, and a banner ad below. The constructor inflates
 * the views, creates the banner helper and requests ad config. showDialog displays the dialog and
 * loads the banner if the config has already arrived.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixneria.core.entity.AdConfigInfo;
import com.ixneria.core.listener.AdConfigListener;
import com.ixneria.core.utils.AdConfigUtil;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.widget.HzztCustomDialog;
import com.ixneria.sdk.reward.video.BannerTTAdUtil;
import com.ixneria.task.sdk.R;

public class TodaySignDialog {
    private final HzztCustomDialog mCustomDialog;
    private final View mContentView;
    private TextView mTvSignReward;
    private TextView mTvSignTomorrow;
    private FrameLayout mFlAdContainer;
    private Context mContext;
    private BannerTTAdUtil mBannerTTAdUtil;
    private final AdConfigUtil mAdConfigUtil;
    /**
     * Set by either config callback. While it is null, showBanner skips loading the ad.
     */
    private AdConfigInfo.ListBean mListBean;

    public TodaySignDialog(Context context) {
        this.mContext = context;
        mCustomDialog = new HzztCustomDialog(context);
        mContentView = View.inflate(context, R.layout.layout_today_sign_dialog, null);
        mCustomDialog.setContentView(mContentView);
        mCustomDialog.setAttribute(0.82);
        mCustomDialog.setCancelable(false);
        mCustomDialog.setCanceledOnTouchOutside(false);
        initView();
        mAdConfigUtil = new AdConfigUtil();
        initData();
    }

    private void initView() {
        mTvSignReward = mContentView.findViewById(R.id.tv_sign_reward);
        mTvSignTomorrow = mContentView.findViewById(R.id.tv_sign_tomorrow);
        mFlAdContainer = mContentView.findViewById(R.id.fl_ad_container);
        // Requires an Activity context, because the cast throws ClassCastException for any other
        // Context.
        mBannerTTAdUtil = new BannerTTAdUtil((Activity) mContext, mFlAdContainer);
    }

    private void initData() {
        mAdConfigUtil.getAdConfig("sign_banner", "time_sign_banner", new AdConfigListener() {
            @Override
            public void configSuccess(AdConfigInfo.ListBean listBean) {
                mListBean = listBean;
            }

            @Override
            public void configFail(AdConfigInfo.ListBean listBean) {
                mListBean = listBean;
            }
        });
    }

    private void showBanner() {
        if (mListBean == null) {
            return;
        }
        String bannerCode = mListBean.getAdId();
        // The width follows the dialog's 0.82 screen fraction, less 4dp, so the banner fits inside
        // the dialog.
        float dialogWidth = DensityUtil.getScreenWidth() * 0.82f;
        mBannerTTAdUtil.loadExpressAd(75f, dialogWidth - DensityUtil.dip2px(mContext, 4f), bannerCode);
    }

    /**
     * 设置签到奖励内容
     *
     * @param signReward
     * @return
     */
    public TodaySignDialog setSignReward(String signReward) {
        mTvSignReward.setText(signReward);
        return this;
    }


    /**
     * 设置签到事件监听
     *
     * @param listener
     */
    public void setSignTomorrowListener(View.OnClickListener listener) {
        // The caller's listener is the only handler; the dialog does not close itself on this
        // click.
        mTvSignTomorrow.setOnClickListener(listener);
    }

    /**
     * 弹窗显示
     */
    public void showDialog() {
        // The guard skips both showing and banner loading when the dialog is already visible.
        if (mCustomDialog != null && !mCustomDialog.isShowing()) {
            mCustomDialog.show();
            showBanner();
        }
    }

    /**
     * 弹窗隐藏
     */
    public void disMissDialog() {
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
    }

}
