/*
 * Drives a daily sign-in screen: it asks HzztSignPresenter for the sign-in data and renders each
 * answer in the IHzztSignView callbacks. signDetailInfo is requested on first visibility, on every
 * resume, on pull-to-refresh, on the retry click, after a reward and when either reward dialog's
 * button is tapped. The reply arrives in signActivityInfo or in an error callback.
 * mIsPullToRefresh decides whether a reply ends the swipe spinner or the loading view. The task
 * and sign lists cached from the last reply gate the click handlers, and the popup helper only
 * exists after the first visibility.
 */
package com.ixneria.task.sdk.ui.fragments.cash;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.listener.HzztVideoRewardListener;
import com.ixneria.core.utils.ActivityUtils;
import com.ixneria.core.utils.BindWechatUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.adUtil.HzztRewardVideoUtil;
import com.ixneria.task.sdk.IView.sign.IHzztSignView;
import com.ixneria.task.sdk.R;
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

/**
 * 签到首页
 */
public class HzztSignFragment extends HzztBaseFragment implements IHzztSignView {

    /**
     * Its swipe gesture sets mIsPullToRefresh before requesting data, so the reply stops this
     * spinner instead of hiding the loading view.
     */
    private SwipeRefreshLayout mRefreshLayout;
    /***
     * 上次签到的信息
     */
    private TextView mTvAlreadyGetMoney,mTvAlreadySign,mTvSignValue,mTvSignStatus,mTvNextSignValue,mTvNextSign;
    private LinearLayout mLlAlreadySign, mLlMarquee;

    /**
     * Created in initView with this fragment as its view. It also supplies both list adapters, so
     * nothing that reads an adapter may run before it exists.
     */
    private HzztSignPresenter mPresenter;
    /**
     * Vertical list whose items the click handler casts to SignExtraListBean, matching the
     * getSignExtraList data passed to replaceAll.
     */
    private RVAdapter mSignExtractAdapter;
    private RecyclerView mExtractRecyclerView;
    /**
     * 福利任务
     */
    private TextView mTvVideoTitle, mTvVideoDesc, mTvVideoAction, mTvTaskTitle, mTvTaskDesc, mTvTaskAction;
    private RelativeLayout mRlFinishTask, mRlWatchVideo;

    /***
     * 红包RecyclerView
     */
    private TextView mTvRedPaperDesc, mTvTaskStatus;
    /**
     * Horizontal list refilled from getSignDayList on each reply.
     */
    private RVAdapter mRedPaperAdapter;
    private RecyclerView mRedPaperRecyclerView;

    /***
     * 跑马灯
     */
    private MarqueeView mMarqueeView;
    /**
     * Attached to the marquee once in initView; each reply swaps its strings with setData.
     */
    private SimpleMF<String> mMarqueeFactory;

    /***
     * 签到奖励弹窗
     */
    private TodaySignDialog mTodaySignDialog;
    /**
     * Both dialogs are built once in initView and reused for every later reward, with only their
     * amounts changing.
     */
    private TodayExtractSignDialog mExtractSignDialog;

    /**
     * 签到明细
     */
    private TextView mTvSignDetail;
    /***
     * 签到明细地址
     */
    private String mSignDetailUrl;

    /**
     * 签到详情的scrollView
     */
    private NestedScrollView mScrollView;

    /**
     * Obtained through getInstance rather than constructed here.
     */
    private HzztRewardVideoUtil mHzztRewardVideoUtil;
    /**
     * Hidden for one app id; otherwise tapping it finishes all activities through ActivityUtils.
     */
    private ImageView mIvBack;

    /***
     * 签到任务
     */
    private HzztSignInfo.SignTaskListBean mSignVideoTask,mSignTask;

    /**
     * Set to true by the swipe gesture; the next load result stops the refresh spinner instead of
     * hiding the loading view, and clears it.
     */
    private boolean mIsPullToRefresh;

    /***
     * 签到info
     */
    private List<HzztSignInfo.SignListBean> mSignList;

    /**
     * Created in onFragmentFirstVisible, not initView, so it is null until the fragment has first
     * been shown.
     */
    private RecPopupDialogUtil mRecPopupDialogUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_sign_fragment;
    }

    @Override
    protected void initView() {


        mPresenter = new HzztSignPresenter(mContext, this);

        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.title_red);


        mSignExtractAdapter = mPresenter.getSignExtractAdapter();
        mExtractRecyclerView = findViewById(R.id.extract_recycle_view);



        mTvVideoTitle = findViewById(R.id.tv_video_title);
        mTvVideoDesc = findViewById(R.id.tv_video_desc);
        mTvVideoAction = findViewById(R.id.tv_video_action);

        mTvTaskTitle = findViewById(R.id.tv_task_title);
        mTvTaskDesc = findViewById(R.id.tv_task_desc);
        mTvTaskAction = findViewById(R.id.tv_task_action);

        mRlFinishTask = findViewById(R.id.rl_finish_task);
        mRlWatchVideo = findViewById(R.id.rl_watch_video);

        mTvRedPaperDesc = findViewById(R.id.tv_red_paper_desc);
        mTvTaskStatus = findViewById(R.id.tv_task_status_desc);
        mTvAlreadyGetMoney = findViewById(R.id.tv_already_get_money);

        mTvAlreadySign = findViewById(R.id.tv_already_sign);
        mLlAlreadySign = findViewById(R.id.ll_already_sign);
        mTvSignValue = findViewById(R.id.tv_sign_status_value);
        mTvSignStatus = findViewById(R.id.tv_sign_status);

        mTvNextSignValue = findViewById(R.id.tv_next_sign_value);
        mTvNextSign = findViewById(R.id.tv_next_sign);

        mRedPaperRecyclerView = findViewById(R.id.red_paper_recycler_view);


        mMarqueeView = findViewById(R.id.marqueeView);
        mMarqueeFactory = new SimpleMF<>(mContext);

        // The factory is attached before any data exists; later setData calls feed the same view.
        mMarqueeView.setMarqueeFactory(mMarqueeFactory);
        mLlMarquee = findViewById(R.id.ll_marquee_view);

        mTodaySignDialog  = new TodaySignDialog(mContext);
        mExtractSignDialog = new TodayExtractSignDialog(mContext);

        mTvSignDetail = findViewById(R.id.tv_sign_detail);

        mScrollView = findViewById(R.id.scroll_view);

        mHzztRewardVideoUtil = HzztRewardVideoUtil.getInstance(mContext);

        mIvBack = findViewById(R.id.iv_back);
        // The back button is GONE, so it takes no space, only when the SDK app id equals "10003";
        // any other id, including null, shows it.
        if (TextUtils.equals("10003", HzztSdkHelper.getInstance().getAppid())){
            mIvBack.setVisibility(View.GONE);
        }else {
            mIvBack.setVisibility(View.VISIBLE);
        }
            /*** 初始化红包的Adapter*/
        initRecyclerView();
        initListener();
    }

    /**
     * Empty on purpose here: the first load starts in onFragmentFirstVisible.
     */
    @Override
    protected void initData() {

    }


    /***
     * 初始化红包的Adapter
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mExtractRecyclerView.setLayoutManager(manager);
        mExtractRecyclerView.setAdapter(mSignExtractAdapter);

        mRedPaperAdapter = mPresenter.getRedPaperAdapter();
        // Horizontal and not reversed, so day entries run left to right in list order.
        LinearLayoutManager redPaperManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRedPaperRecyclerView.setLayoutManager(redPaperManager);
        mRedPaperRecyclerView.setAdapter(mRedPaperAdapter);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        L.e("123==sign","onFragmentFirstVisible()");
        // On the first load mIsPullToRefresh is still false, so signActivityInfo takes the
        // hideLoading branch and ends this loading view.
        showLoading();
        mRecPopupDialogUtil = new RecPopupDialogUtil(mContext);
        // The presenter and the finish-task click share this one popup instance.
        mPresenter.setRecPopupDialogUtil(mRecPopupDialogUtil);
        // 签到页面的信息
        mPresenter.signDetailInfo();
        // Flipping starts here and is later started or stopped by the scroll position and by
        // resume and pause.
        mMarqueeView.startFlipping();// 跑马灯开启

    }

    @Override
    public void onError(String errMessage) {
        super.onError(errMessage);
        showMessage(errMessage);
        // Clearing the swipe state here keeps a failed pull-to-refresh from leaving the spinner
        // running.
        stopPullToRefresh();
    }

    @Override
    public void onRequestError(String msg) {
        super.onRequestError(msg);
        // Same reset as onError, but without showing a message.
        stopPullToRefresh();
    }

    /** A failed load ends the swipe too, so the next load (e.g. the retry) ends the loading view. */
    private void stopPullToRefresh() {
        mIsPullToRefresh = false;
        mRefreshLayout.setRefreshing(false);
    }

    /***
     * 获取签到activity的信息
     *
     * @param signInfo
     */
    @Override
    public void signActivityInfo(final HzztSignInfo signInfo) {
        // Hidden first so a successful retry replaces the error view with content.
        hideErrorView();
       // Only one indicator ends per reply. Example: a swipe sets the flag, the reply stops the
       // spinner and clears the flag, so a later resume reply goes through hideLoading.
       if (mIsPullToRefresh){
           mIsPullToRefresh = false;
           mRefreshLayout.setRefreshing(false);
       }else {
           hideLoading();
       }

        // A null reply still ends the indicators above but leaves the previous content on screen.
        if (signInfo == null) return;

        // 顶部红色消息
        if (signInfo.getMessageList() != null && signInfo.getMessageList().size() > 0) {
            // Shown only for a non-empty message list.
            mLlMarquee.setVisibility(View.VISIBLE);
            mMarqueeFactory.setData(signInfo.getMessageList());
        }else{
            // INVISIBLE rather than GONE keeps the bar's space, so the content below does not
            // shift.
            mLlMarquee.setVisibility(View.INVISIBLE);
        }

        /// 签到明细的网址
        mSignDetailUrl = signInfo.getSignDetailUrl();
        /*****红包任务视图*/
        mRedPaperAdapter.replaceAll(signInfo.getSignDayList());
        mTvRedPaperDesc.setText(signInfo.getRedDesc());
        mTvTaskStatus.setText(signInfo.getTaskDesc());

/***签到额外奖励*/
        mSignExtractAdapter.replaceAll(signInfo.getSignExtraList());



        /***福利任务*/
        List<HzztSignInfo.SignTaskListBean> signTaskList = signInfo.getSignTaskList();
        // Needs at least two tasks: index 0 fills the video row, index 1 the go-complete row, and
        // any extra entries are ignored. With fewer than two, the rows and the cached tasks keep
        // their previous values.
        if (signTaskList!=null && signTaskList.size()>=2){
            // 第一个是观看视频
            mSignVideoTask = signTaskList.get(0) ;
            mTvVideoTitle.setText(mSignVideoTask.getTitle());
            mTvVideoDesc.setText(mSignVideoTask.getDesc());
            // Status "0" gets the unfinished background and any other value, null included, the
            // finished one. The row's click handler tests differently: it ignores taps only when
            // status is "1".
            if (TextUtils.equals("0", mSignVideoTask.getStatus())){
                mTvVideoAction.setBackground(mContext.getResources().getDrawable(R.drawable.ic_sign_unfinish_bg));
            }else {
                mTvVideoAction.setBackground(mContext.getResources().getDrawable(R.drawable.ic_sign_finish_bg));
            }

            //  第二个是去完成

            mSignTask = signTaskList.get(1);
            mTvTaskTitle.setText(mSignTask.getTitle());
            mTvTaskDesc.setText(mSignTask.getDesc());
            if (TextUtils.equals("0", mSignTask.getStatus())){
                // Unlike the video row, this row also changes its label between the to-do and done
                // texts.
                mTvTaskAction.setText("去完成");
                mTvTaskAction.setBackground(mContext.getResources().getDrawable(R.drawable.ic_sign_unfinish_bg));
            }else {
                mTvTaskAction.setText("已完成");
                mTvTaskAction.setBackground(mContext.getResources().getDrawable(R.drawable.ic_sign_finish_bg));
            }
        }
        // 签到
        mSignList = signInfo.getSignList();
       // Fewer than two entries leaves the sign rows untouched. Exactly two fill today and
       // tomorrow. Any larger size uses the three-row layout with indexes 0 to 2 and ignores the
       // rest.
       if (mSignList!=null && mSignList.size()>=2){
            mTvAlreadySign = findViewById(R.id.tv_already_sign);
            mLlAlreadySign = findViewById(R.id.ll_already_sign);
           mTvSignValue = findViewById(R.id.tv_sign_status_value);
           mTvSignStatus = findViewById(R.id.tv_sign_status);
           mTvNextSignValue = findViewById(R.id.tv_next_sign_value);
           mTvNextSign = findViewById(R.id.tv_next_sign);
           // 2个列表
            if (mSignList.size()==2){
                // INVISIBLE keeps the claimed row's space so the other two rows stay in place.
                mLlAlreadySign.setVisibility(View.INVISIBLE);
                // 今日
                HzztSignInfo.SignListBean signListBean = mSignList.get(0);
                 mTvSignValue.setText(signListBean.getReward());
                mTvSignStatus.setText(signListBean.getTitle());

                // 明日
                HzztSignInfo.SignListBean nextSignBean = mSignList.get(1);
                mTvNextSignValue.setText(nextSignBean.getReward());
                mTvNextSign.setText(nextSignBean.getTitle());
            }else { // 3个列表
                mLlAlreadySign.setVisibility(View.VISIBLE);
                // 已领
                HzztSignInfo.SignListBean alreadyBean = mSignList.get(0);
                mTvAlreadyGetMoney.setText(alreadyBean.getReward());
                mTvAlreadySign.setText(alreadyBean.getTitle());

                   // 今日

                HzztSignInfo.SignListBean signListBean = mSignList.get(1);
                mTvSignValue.setText(signListBean.getReward());
                mTvSignStatus.setText(signListBean.getTitle());
                   // 明日
                HzztSignInfo.SignListBean nextSignBean = mSignList.get(2);
                mTvNextSignValue.setText(nextSignBean.getReward());
                mTvNextSign.setText(nextSignBean.getTitle());
            }


       }

    }


    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Reloads on every resume without showing the loading view. The marquee restarts here
        // because onFragmentPause stops it.
        mPresenter.signDetailInfo();
        mMarqueeView.startFlipping();// 跑马灯开启
    }

    // 签到成功，
    @Override
    public void signApplySuccess(SignResultInfo info) {
        // Ends the loading view shown by the sign-status click; a null result shows no dialog.
        hideLoading();
        if (info == null) return;
        mTodaySignDialog.setSignReward(info.getSignAmount())
                .showDialog();
    }

    @Override
    public void signExtractSuccess(SignResultInfo info) {
        // The reward and the sign amount go into separate fields of the same dialog before it is
        // shown.
        mExtractSignDialog
                .setSignReward(info.getReward())
                .setWechatReward(info.getSignAmount())
                .showDialog();
    }

    @Override
    public void incentiveRewardSuccess() {
        // A granted reward changes task statuses, so the whole screen reloads.
        mPresenter.signDetailInfo();
    }
    @Override
    public void gameTaskRewardSuccess() {
        mPresenter.signDetailInfo();
    }

    @Override
    public void canNotSign(String errorMsg) {
        // Ends the loading view shown before signApply and shows the server's reason.
        hideLoading();
        showMessage(errorMsg);
    }

    @Override
    public void signWithOutWechat() {
        // After binding succeeds the user is only asked to retry; the sign request is not sent
        // again automatically.
        new BindWechatUtil().wechatAuth(mContext, new HttpResponse() {
            @Override
            public void onSuccess(Object data) {
                showMessage("微信绑定成功，请重试！");
            }

            @Override
            public void onFail(String errMsg) {

            }
        });
    }

    private void initListener() {
        /****
         * 消息通知栏的点击事件
         */
        // 消息通知栏
        mLlMarquee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToDiscover();
            }
        });

        // 消息通知栏：跑马灯
        mMarqueeView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object object, int position) {
                goToDiscover();
            }
        });


        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                L.e("ScrollView==","scrollY="+scrollY);
                // The marquee runs only while the scroll view sits at the very top; any offset
                // stops it.
                if (scrollY == 0) {
                    mMarqueeView.startFlipping();
                } else {
                    mMarqueeView.stopFlipping();
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before the request so the reply ends the spinner, not the
                // loading view.
                mIsPullToRefresh = true;
                mPresenter.signDetailInfo();
            }
        });

        // 开启微信，弹出微信登录
        mTvSignStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the list has exactly two entries, the today and tomorrow layout;
                // with three entries a tap does nothing. An auth value of 0 starts WeChat binding
                // without signing; any other value sends signApply, which answers through
                // signApplySuccess or canNotSign.
                if (mSignList!=null && mSignList.size()==2){
                    // 0 表示未绑定微信，先去绑定
                    if (HzztSdkHelper.getInstance().getIsWechatAuth()==0){
                        new BindWechatUtil().wechatAuth(mContext, new HttpResponse() {
                            @Override
                            public void onSuccess(Object data) {

                            }

                            @Override
                            public void onFail(String errMsg) {

                            }
                        });
                    }else {
                        showLoading();
                        mPresenter.signApply();
                    }
                }
            }
        });


        mRlFinishTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A task with status "1" ignores taps; while no task has loaded (null) the tap
                // still goes through.
                if (mSignTask!=null && TextUtils.equals(mSignTask.getStatus(),"1")){
                   return;
                }
               // 去完成
                // 未完成
                if (mRecPopupDialogUtil!=null){
                    // Checked because the popup helper does not exist until the fragment has first
                    // been shown.
                    mRecPopupDialogUtil.showBottomDialog();
                }
            }
        });

        mRlWatchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the finish-task row. showAd casts mContext to Activity, so the
                // fragment must be hosted with an Activity context.
                if (mSignVideoTask!=null&& TextUtils.equals(mSignVideoTask.getStatus(),"1")){
                    return;
                }
                // 观看视频
                mHzztRewardVideoUtil.showAd((Activity)mContext)
                        .setRewardVideoAdListener(new HzztVideoRewardListener() {
                            // The reward request is sent with "0"; its success arrives in
                            // incentiveRewardSuccess, which reloads the screen.
                            @Override
                            public void onReward() {
                                // 激励用户接口
                                mPresenter.incentiveGetReward("0");
                            }

                            @Override
                            public void onClose() {

                            }
                        });
            }
        });


        /**
         * 签到额外福利领取操作
         */
        mSignExtractAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // The cast holds only while this adapter is filled from getSignExtraList.
                HzztSignInfo.SignExtraListBean signExtraListBean = (HzztSignInfo.SignExtraListBean) item;
                mPresenter.clickExtraList(signExtraListBean);
            }
        });

        /**
         * 签到成功弹窗：点击按钮
         */
        mTodaySignDialog.setSignTomorrowListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Dismisses the dialog and then reloads, so the sign rows reflect the completed
               // sign-in.
               if (mTodaySignDialog!=null){
                   mTodaySignDialog.disMissDialog();
                   // 刷新签到详情
                   mPresenter.signDetailInfo();
               }
            }
        });

        mExtractSignDialog.setContinuePlayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExtractSignDialog!=null){
                    // Reloads first and then dismisses, the reverse order of the sign dialog; both
                    // end with the same refresh.
                    mPresenter.signDetailInfo();
                    // 关闭弹窗
                    mExtractSignDialog.disMissDialog();
                }
            }
        });

        /***
         * 签到明细
         */
        mTvSignDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until a reply has supplied a non-empty detail URL.
                if (TextUtils.isEmpty(mSignDetailUrl)) return;
                Bundle bundle = new Bundle();
                bundle.putString("url", mSignDetailUrl);
                // The web activity receives the address under the key "url".
                startActivity(TaskWebViewActivity.class, bundle);
            }
        });


        // 返回按钮
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls ActivityUtils.finishAllActivity rather than finishing only the host
                // activity.
                ActivityUtils.finishAllActivity();

            }
        });
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Pairs with onFragmentResume, which starts the marquee again.
        mMarqueeView.stopFlipping();// 跑马灯关闭
    }


    /**
     * 加载失败后点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Retry after a failed load. stopPullToRefresh already cleared the swipe flag, so the
        // reply hides this loading view.
        showLoading();
        mPresenter.signDetailInfo();
    }

    /***
     * 发现页面
     */
    private void goToDiscover() {
        Bundle bundle = new Bundle();
        // A relative page path, passed under the same "url" key as the sign detail address.
        bundle.putString("url", "discover/discover.html");
        startActivity(TaskWebViewActivity.class, bundle);
    }


}
