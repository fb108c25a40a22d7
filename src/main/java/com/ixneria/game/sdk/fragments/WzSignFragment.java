/*
 * Shows a daily sign-in screen backed by HzztSignPresenter. The fragment asks the presenter for
 * page data when it becomes visible, on pull-to-refresh, from its onClick handler, and after
 * rewards or dialog buttons. The presenter answers through the IHzztSignView callbacks, mainly
 * signActivityInfo, which fills a message marquee, a video-task row, a general-task row, an
 * extra-reward list and two or three sign entries. signActivityInfo also caches the task beans,
 * the sign list and the detail URL, and the click handlers set up in initListener read that cached
 * state. The marquee starts flipping when the fragment shows or the scroll returns to the top, and
 * stops when the fragment hides or scrolls away.
 */
package com.ixneria.game.sdk.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.listener.HzztVideoRewardListener;
import com.ixneria.core.utils.BindWechatUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.adUtil.HzztRewardVideoUtil;
import com.ixneria.game.sdk.R;
import com.ixneria.game.sdk.base.WzBaseFragment;
import com.ixneria.game.sdk.constants.FragmentId;
import com.ixneria.game.sdk.constants.ServiceId;
import com.ixneria.game.sdk.manager.FragmentMgr;
import com.ixneria.task.sdk.IView.sign.IHzztSignView;
import com.ixneria.task.sdk.entity.HzztSignInfo;
import com.ixneria.task.sdk.entity.SignResultInfo;
import com.ixneria.task.sdk.presenter.sign.HzztSignPresenter;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.TodayExtractSignDialog;
import com.ixneria.task.sdk.ui.widgets.TodaySignDialog;
import com.ixneria.task.sdk.ui.widgets.marquee.MarqueeView;
import com.ixneria.task.sdk.ui.widgets.marquee.SimpleMF;
import com.ixneria.task.sdk.utils.OnItemClickListener;
import com.ixneria.task.sdk.utils.RecPopupDialogUtil;

import java.util.List;

public class WzSignFragment
        extends WzBaseFragment
        implements IHzztSignView {

    private TextView tvDesc;
    private TextView mTvSignValue, mTvSignStatus, mTvAlreadySign, mTvAlreadyGetMoney, mTvNextSignValue, mTvNextSign;
    private LinearLayout mLlMarquee, mLlAlreadySign;
    private RecyclerView mExtractRecyclerView;
    private TextView mTvVideoTitle, mTvVideoDesc, mTvVideoAction, mTvTaskTitle, mTvTaskDesc, mTvTaskAction, mTvRedPaperDesc, mTvTaskStatus, mTvSignDetail;
    private RelativeLayout mRlFinishTask, mRlWatchVideo;
    private TodaySignDialog mTodaySignDialog;
    private TodayExtractSignDialog mExtractSignDialog;
    private HzztSignPresenter mPresenter;
    private MarqueeView mMarqueeView;
    private RVAdapter mSignExtractAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Set to true by the pull-to-refresh listener so that the next signActivityInfo call stops the
     * swipe spinner instead of hiding the loading view. It is cleared there.
     */
    private boolean mIsPullToRefresh;
    /**
     * The sign entries from the last response. The sign button only acts when this list holds
     * exactly two entries.
     */
    private List<HzztSignInfo.SignListBean> mSignList;
    private NestedScrollView mScrollView;
    private RecPopupDialogUtil mRecPopupDialogUtil;

    /**
     * The first and second entries of the last sign task list. They stay null until a response
     * carries at least two tasks. A status of "1" makes the matching row's click handler do
     * nothing.
     */
    private HzztSignInfo.SignTaskListBean mSignVideoTask, mSignTask;
    /**
     * Read by the sign-detail click handler. When it is null or empty, the click does nothing.
     */
    private String mSignDetailUrl;
    private SimpleMF<String> mMarqueeFactory;

    private HzztRewardVideoUtil mHzztRewardVideoUtil;

    private LinearLayout extraReward;

    public WzSignFragment() {
        tag = "SIGN";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wz_sign_fragment;
    }

    @Override
    protected void initView() {
        extraReward = (LinearLayout) findViewById(R.id.extra_reward);
        // The extra-reward block and the description start hidden, and no code here makes them
        // visible again.
        extraReward.setVisibility(View.GONE);

        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvDesc.setVisibility(View.GONE);

        // The presenter must exist before the adapter lookup below, because the extract list
        // adapter is obtained from it.
        mPresenter = new HzztSignPresenter(mContext, this);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.title_red);
        mSignExtractAdapter = mPresenter.getSignExtractAdapter();
        mExtractRecyclerView = (RecyclerView) findViewById(R.id.extract_recycle_view);
        mTvVideoTitle = (TextView) findViewById(R.id.tv_video_title);
        mTvVideoDesc = (TextView) findViewById(R.id.tv_video_desc);
        mTvVideoAction = (TextView) findViewById(R.id.tv_video_action);
        mTvTaskTitle = (TextView) findViewById(R.id.tv_task_title);
        mTvTaskDesc = (TextView) findViewById(R.id.tv_task_desc);
        mTvTaskAction = (TextView) findViewById(R.id.tv_task_action);
        mRlFinishTask = (RelativeLayout) findViewById(R.id.rl_finish_task);
        mRlWatchVideo = (RelativeLayout) findViewById(R.id.rl_watch_video);
        mTvRedPaperDesc = (TextView) findViewById(R.id.tv_red_paper_desc);
        mTvTaskStatus = (TextView) findViewById(R.id.tv_task_status_desc);
        mTvAlreadyGetMoney = (TextView) findViewById(R.id.tv_already_get_money);
        mTvAlreadySign = (TextView) findViewById(R.id.tv_already_sign);
        mLlAlreadySign = (LinearLayout) findViewById(R.id.ll_already_sign);
        mTvSignValue = (TextView) findViewById(R.id.tv_sign_status_value);
        mTvSignStatus = (TextView) findViewById(R.id.tv_sign_status);
        mTvNextSignValue = (TextView) findViewById(R.id.tv_next_sign_value);
        mTvNextSign = (TextView) findViewById(R.id.tv_next_sign);
        mMarqueeView = (MarqueeView) findViewById(R.id.marqueeView);
        mMarqueeFactory = new SimpleMF<>(mContext);
        mMarqueeView.setMarqueeFactory(mMarqueeFactory);
        mLlMarquee = (LinearLayout) findViewById(R.id.ll_marquee_view);
        mTodaySignDialog = new TodaySignDialog(mContext);
        mExtractSignDialog = new TodayExtractSignDialog(mContext);
        mTvSignDetail = (TextView) findViewById(R.id.tv_sign_detail);
        // Hidden from the start. While it stays GONE, the detail-URL click handler in initListener
        // cannot be triggered.
        mTvSignDetail.setVisibility(View.GONE);
        mScrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        mHzztRewardVideoUtil = new HzztRewardVideoUtil(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mExtractRecyclerView.setLayoutManager(layoutManager);
        // The presenter's adapter is attached here once. signActivityInfo later replaces its items
        // on every response.
        mExtractRecyclerView.setAdapter(mSignExtractAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onFragmentVisible(boolean isFirstVisible) {
        super.onFragmentVisible(isFirstVisible);
        // Every time the fragment becomes visible, the page reloads behind the loading view. The
        // answer arrives in signActivityInfo or onError.
        showLoading();
        mPresenter.signDetailInfo();
        mMarqueeView.startFlipping();
    }

    @Override
    public void onError(String errorMsg) {
        super.onError(errorMsg);
        showMessage(errorMsg);
    }

    /**
     * 获取签到页面信息
     */
    @Override
    public void signActivityInfo(HzztSignInfo signInfo) {
        // Clears whichever indicator started the request: the swipe spinner for a pull-to-refresh,
        // otherwise the loading view.
        hideErrorView();
        if (mIsPullToRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullToRefresh = false;
        } else {
            hideLoading();
        }
        // A null response leaves every widget showing the values from the previous response.
        if (signInfo == null) {
            return;
        }

        // An empty or null message list makes the marquee INVISIBLE rather than GONE, so its row
        // keeps its space in the layout.
        if (signInfo.getMessageList() != null && signInfo.getMessageList().size() > 0) {
            mLlMarquee.setVisibility(View.VISIBLE);
            mMarqueeFactory.setData(signInfo.getMessageList());
        } else {
            mLlMarquee.setVisibility(View.INVISIBLE);
        }
        mSignDetailUrl = signInfo.getSignDetailUrl();
        mTvRedPaperDesc.setText(signInfo.getRedDesc());
        mTvTaskStatus.setText(signInfo.getTaskDesc());

        mSignExtractAdapter.replaceAll(signInfo.getSignExtraList());
        List<HzztSignInfo.SignTaskListBean> signTaskList = signInfo.getSignTaskList();
        // Tasks are taken by position: index 0 is the video task and index 1 is the general task.
        // With fewer than two entries, the rows and the cached task fields keep their earlier
        // values. A status of "0" gets the unfinished background, and any other value, including
        // null, gets the finished one.
        if (signTaskList != null && signTaskList.size() >= 2) {
            mSignVideoTask = signTaskList.get(0);
            mTvVideoTitle.setText(mSignVideoTask.getTitle());
            mTvVideoDesc.setText(mSignVideoTask.getDesc());
            if (TextUtils.equals("0", mSignVideoTask.getStatus())) {
                mTvVideoAction.setBackground(mContext.getResources().getDrawable(R.drawable.ic_sign_unfinish_bg));
            } else {
                mTvVideoAction.setBackground(mContext.getResources().getDrawable(R.drawable.ic_sign_finish_bg));
            }

            mSignTask = signTaskList.get(1);
            mTvTaskTitle.setText(mSignTask.getTitle());
            mTvTaskDesc.setText(mSignTask.getDesc());
            if (TextUtils.equals("0", mSignTask.getStatus())) {
                // Only the general-task row changes its label with the status. The video action's
                // text is never changed here.
                mTvTaskAction.setText("去完成");
                mTvTaskAction.setBackground(mContext.getResources().getDrawable(R.drawable.ic_sign_unfinish_bg));
            } else {
                mTvTaskAction.setText("已完成");
                mTvTaskAction.setBackground(mContext.getResources().getDrawable(R.drawable.ic_sign_finish_bg));
            }
        }

        mSignList = signInfo.getSignList();
        // Fewer than two entries updates nothing. With exactly two, index 0 is today's entry and
        // index 1 is the next one, and the already-signed row is hidden. With three or more, index
        // 0 fills the already-signed row, index 1 is today's entry and index 2 is the next one.
        // Any later entries are ignored. For example, three entries show get(0) in the
        // already-signed row and get(2) as the next entry.
        if (mSignList != null && mSignList.size() >= 2) {
            mTvAlreadySign = (TextView) findViewById(R.id.tv_already_sign);
            mLlAlreadySign = (LinearLayout) findViewById(R.id.ll_already_sign);
            mTvSignValue = (TextView) findViewById(R.id.tv_sign_status_value);
            mTvSignStatus = (TextView) findViewById(R.id.tv_sign_status);
            mTvNextSignValue = (TextView) findViewById(R.id.tv_next_sign_value);
            mTvNextSign = (TextView) findViewById(R.id.tv_next_sign);
            if (mSignList.size() == 2) {
                mLlAlreadySign.setVisibility(View.INVISIBLE);
                HzztSignInfo.SignListBean signListBean = mSignList.get(0);
                mTvSignValue.setText(signListBean.getReward());
                mTvSignStatus.setText(signListBean.getTitle());

                HzztSignInfo.SignListBean nextSignListBean = mSignList.get(1);
                mTvNextSignValue.setText(nextSignListBean.getReward());
                mTvNextSign.setText(nextSignListBean.getTitle());
            } else {
                mLlAlreadySign.setVisibility(View.VISIBLE);
                HzztSignInfo.SignListBean alreadySignListBean = mSignList.get(0);
                mTvAlreadyGetMoney.setText(alreadySignListBean.getReward());
                mTvAlreadySign.setText(alreadySignListBean.getTitle());

                HzztSignInfo.SignListBean canSignListBean = mSignList.get(1);
                mTvSignValue.setText(canSignListBean.getReward());
                mTvSignStatus.setText(canSignListBean.getTitle());

                HzztSignInfo.SignListBean nextSignListBean = mSignList.get(2);
                mTvNextSignValue.setText(nextSignListBean.getReward());
                mTvNextSign.setText(nextSignListBean.getTitle());
            }
        }
    }

    /**
     * 签到成功
     */
    @Override
    public void signApplySuccess(SignResultInfo resultInfo) {
        hideLoading();
        if (resultInfo == null) {
            return;
        }
        // Shows the sign amount in a dialog. The dialog's tomorrow button, set in initListener,
        // closes it and reloads the page.
        mTodaySignDialog.setSignReward(resultInfo.getSignAmount()).showDialog();
    }

    /**
     * 提现签到
     */
    @Override
    public void signExtractSuccess(SignResultInfo extraInfo) {
        // Shows the extra reward, with the sign amount as the WeChat amount. The dialog's continue
        // button reloads the page.
        mExtractSignDialog.setSignReward(extraInfo.getReward()).setWechatReward(extraInfo.getSignAmount()).showDialog();
    }

    /**
     * 激励视频任务完成
     */
    @Override
    public void incentiveRewardSuccess() {
        // Reloads the page so the video task row picks up its new status.
        mPresenter.signDetailInfo();
    }

    /**
     * 游戏任务奖励成功
     */
    @Override
    public void gameTaskRewardSuccess() {
        // Reloads the page so the task row and the totals reflect the granted reward.
        mPresenter.signDetailInfo();
    }

    /**
     * 未满足签到要求
     */
    @Override
    public void canNotSign(String message) {
        // Clears the loading view started by the sign tap, then shows the server's reason.
        hideLoading();
        showMessage(message);
    }

    /**
     * 签到未绑定微信
     */
    @Override
    public void signWithOutWechat() {
        // Starts WeChat authorization. On success the user is told to retry signing. A failure
        // shows nothing.
        BindWechatUtil bindWechatUtil = new BindWechatUtil();
        bindWechatUtil.wechatAuth(mContext, new HttpResponse() {
            @Override
            public void onSuccess(Object data) {
                showMessage("微信绑定成功，请重试！");
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        mLlMarquee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the marquee row and each marquee item open the same discover web page.
                goToDiscover();
            }
        });

        mMarqueeView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object data, int position) {
                goToDiscover();
            }
        });

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                L.e("ScrollView==","scrollY="+scrollY);
                // The marquee flips only while the page is scrolled fully to the top.
                if (scrollY == 0)
                    mMarqueeView.startFlipping();
                else
                    mMarqueeView.stopFlipping();
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before the request so that signActivityInfo knows to stop the
                // swipe spinner.
                mIsPullToRefresh = true;
                mPresenter.signDetailInfo();
            }
        });

        mTvSignStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing is only allowed when the list holds exactly two entries, that is,
                // without an already-signed entry. With three entries, or no data yet, the tap is
                // ignored.
                if (mSignList == null || mSignList.size() != 2)
                    return;
                // An auth flag of 0 starts WeChat authorization and does not sign in this tap.
                // Otherwise the loading view is shown and signApply is sent, and the presenter
                // answers through the callbacks above.
                if (HzztSdkHelper.getInstance().getIsWechatAuth() == 0) {
                    BindWechatUtil bindWechatUtil = new BindWechatUtil();
                    bindWechatUtil.wechatAuth(mContext, new HttpResponse() {
                        @Override
                        public void onSuccess(Object data) {
                        }

                        @Override
                        public void onFail(String error) {
                        }
                    });
                } else {
                    showLoading();
                    mPresenter.signApply();
                }
            }
        });

        mRlFinishTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A finished task (status "1") blocks navigation. If no data has arrived yet (the
                // task is null), the tap still switches to the task tab.
                if (mSignTask != null && TextUtils.equals(mSignTask.getStatus(), "1"))
                    return;
                FragmentMgr.getInstance().toFragment(ServiceId.TASK.getFragment(), ServiceId.TASK.getPosition());
            }
        });

        mRlWatchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSignVideoTask != null && TextUtils.equals(mSignVideoTask.getStatus(), "1"))
                    return;

                // Requires mContext to be an Activity because of the cast. Only the reward
                // callback claims the reward; closing the ad does nothing.
                mHzztRewardVideoUtil.showAd((Activity) mContext).setRewardVideoAdListener(new HzztVideoRewardListener() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onReward() {
                        mPresenter.incentiveGetReward("0");
                    }
                });
            }
        });

        mSignExtractAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // The adapter items are the SignExtraListBean objects passed to replaceAll in
                // signActivityInfo, which makes this cast hold.
                HzztSignInfo.SignExtraListBean signExtraListBean = (HzztSignInfo.SignExtraListBean) data;
                mPresenter.clickExtraList(signExtraListBean);
            }
        });

        mTodaySignDialog.setSignTomorrowListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTodaySignDialog != null) {
                    mTodaySignDialog.disMissDialog();
                    mPresenter.signDetailInfo();
                }
            }
        });

        mExtractSignDialog.setContinuePlayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExtractSignDialog != null) {
                    mPresenter.signDetailInfo();
                    mExtractSignDialog.disMissDialog();
                }
            }
        });

        mTvSignDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no detail URL has been received. Otherwise the URL is passed
                // under the key "url" to the web view activity.
                if (TextUtils.isEmpty(mSignDetailUrl))
                    return;
                Bundle bundle = new Bundle();
                bundle.putString("url", mSignDetailUrl);
                startActivity(TaskWebViewActivity.class, bundle);
            }
        });
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        // Stops the marquee while the fragment is hidden. onFragmentVisible starts it again.
        mMarqueeView.stopFlipping();
    }

    @Override
    public void onClick(View v) {
        // Reloads the page behind the loading view, the same way as when the fragment becomes
        // visible.
        showLoading();
        mPresenter.signDetailInfo();
    }

    private void goToDiscover() {
        Bundle bundle = new Bundle();
        // A relative page path under the key "url" is handed to the in-app web view fragment.
        bundle.putString("url", "discover/discover.html");
        FragmentMgr.getInstance().toFragment(FragmentId.TASK_WEBVIEW, bundle);
    }
}
