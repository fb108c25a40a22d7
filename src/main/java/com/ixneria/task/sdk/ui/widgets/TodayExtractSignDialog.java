/*
 * Builds a non-cancellable reward dialog inside HzztCustomDialog at 0.82 of screen width, with a
 * banner ad below the reward text. It shows a cash amount, a red-packet amount and progress toward
 * a maximum. The constructor inflates the views, creates the banner helper and starts the
 * ad-config request. showDialog loads the banner only if that config has arrived by then. Setters
 * return this for chaining.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixneria.core.entity.AdConfigInfo;
import com.ixneria.core.listener.AdConfigListener;
import com.ixneria.core.utils.AdConfigUtil;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.widget.HzztCustomDialog;
import com.ixneria.sdk.reward.video.BannerTTAdUtil;
import com.ixneria.task.sdk.R;

public class TodayExtractSignDialog {
    private final HzztCustomDialog mCustomDialog;
    private final View mContentView;
    private TextView mTvSignExtractReward;
    private ProgressBar mProgressBar;
    private TextView mTvSignProgress;
    private TextView mTvWeChatRedPaper;
    private TextView mTvContinuePlay;
    private FrameLayout mFlAdContainer;
    private Context mContext;
    private final AdConfigUtil mAdConfigUtil;
    /**
     * Assigned by either config callback, success or failure. While it is null, showBanner does
     * nothing.
     */
    private AdConfigInfo.ListBean mListBean;
    private BannerTTAdUtil mBannerTTAdUtil;

    public TodayExtractSignDialog(Context context) {
        this.mContext = context;
        mCustomDialog = new HzztCustomDialog(context);
        mContentView = View.inflate(context, R.layout.layout_extract_sign_dialog, null);
        mCustomDialog.setContentView(mContentView);
        mCustomDialog.setAttribute(0.82);
        mCustomDialog.setCancelable(false);
        mCustomDialog.setCanceledOnTouchOutside(false);
        initView();
        mAdConfigUtil = new AdConfigUtil();
        initData();
    }

    private void initView() {
        mTvSignExtractReward = mContentView.findViewById(R.id.tv_sign_extract_reward);
        mProgressBar = mContentView.findViewById(R.id.pb_progressbar);
        mTvSignProgress = mContentView.findViewById(R.id.tv_sign_progress);
        mTvWeChatRedPaper = mContentView.findViewById(R.id.tv_wechat_red_paper);
        mTvContinuePlay = mContentView.findViewById(R.id.tv_continue_play);
        mFlAdContainer = mContentView.findViewById(R.id.fl_ad_container);
        // The context is cast to Activity, so passing any other Context throws ClassCastException
        // during construction.
        mBannerTTAdUtil = new BannerTTAdUtil((Activity) mContext, mFlAdContainer);
    }

    private void initData() {
        // Uses the same two config keys as TodaySignDialog, so both dialogs show the same banner
        // slot.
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
        // Matches the 0.82 passed to setAttribute, minus 4dp. For example, a 1080px screen gives
        // 885.6, and at density 3 dip2px(4) is 12, leaving 873.6.
        float dialogWidth = DensityUtil.getScreenWidth() * 0.82f;
        mBannerTTAdUtil.loadExpressAd(75f, dialogWidth - DensityUtil.dip2px(mContext, 4f), bannerCode);
    }

    /**
     * 提取现金打款
     *
     * @param signExtractReward
     * @return
     */
    public TodayExtractSignDialog setSignReward(String signExtractReward) {
        // Only the amount and its unit are coloured. For example, "1.5" renders as plain text
        // around a red "1.5元".
        String htmlText = "恭喜您获得<font color=\"#FF6155\">" + signExtractReward + "元</font>现金";
        mTvSignExtractReward.setText(Html.fromHtml(htmlText));
        return this;
    }

    /**
     * 微信红包
     *
     * @param weChatRedPaper
     * @return
     */
    public TodayExtractSignDialog setWechatReward(String weChatRedPaper) {
        mTvWeChatRedPaper.setText(weChatRedPaper + "元微信红包");
        return this;
    }

    /**
     * 签到进度
     *
     * @param progress
     * @param maxProgress
     * @return
     */
    public TodayExtractSignDialog setSignProgress(String progress, String maxProgress) {
        mTvSignProgress.setText(progress + "元/最高" + maxProgress + "元");

        // Both strings must parse as floats, or NumberFormatException is thrown after the label is
        // already set. For example, "3" of "10" gives 0.3 × 100 = 30.
        int progressPercent = Math.round(Float.parseFloat(progress) / Float.parseFloat(maxProgress) * 100);

        mProgressBar.setProgress(progressPercent);
        mProgressBar.setMax(100);
        return this;
    }

    /**
     * 继续赚钱点击事件
     *
     * @param listener
     */
    public void setContinuePlayListener(View.OnClickListener listener) {
        mTvContinuePlay.setOnClickListener(listener);
    }

    /**
     * 显示弹窗
     */
    public void showDialog() {
        // The banner is requested each time the dialog goes from hidden to shown, and never while
        // it is already visible.
        if (mCustomDialog != null && !mCustomDialog.isShowing()) {
            mCustomDialog.show();
            showBanner();
        }
    }

    /**
     * 隐藏弹窗
     */
    public void disMissDialog() {
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
    }

}
