/*
 * Runs a short-video feed and pays gold for watching it, using two clocks that are driven
 * together. A CountDownTimer limits how long each video counts toward the reward (the effective
 * time), while the circle progress view runs one reward circle of circleTime. Player callbacks
 * from the feed pause, resume or stop both clocks, so the circle advances while a video plays and
 * stops once that video's effective time runs out. The presenter's config reply reaches setConfig,
 * which builds the timers and shows the feed; each finished circle adds gold, fetches the config
 * again and restarts both clocks. Going back after at least one circle opens a dialog that uploads
 * the total through the presenter and then closes the activity.
 */
package com.ixneria.sdk.yilan.video.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixneria.core.anim.RotateYAnimation;
import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.StatusBarUtil;
import com.ixneria.core.widget.HzztToolBar;
import com.ixneria.core.widget.bubbleView.ArrowDirection;
import com.ixneria.core.widget.bubbleView.BubbleLayout;
import com.ixneria.core.widget.bubbleView.BubblePopupHelper;
import com.ixneria.sdk.yilan.entity.YiLanConfigInfo;
import com.ixneria.sdk.yilan.http.IView.IYiLanView;
import com.ixneria.sdk.yilan.http.presenter.YiLanPresenter;
import com.ixneria.sdk.yilan.video.R;
import com.ixneria.sdk.yilan.video.widgets.BaseCountDownCircleProgressView;
import com.ixneria.sdk.yilan.video.widgets.CountDownCircleProgressView;
import com.ixneria.sdk.yilan.video.widgets.VideoRewardDialog;
import com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.yilan.sdk.ui.configs.LittleVideoConfig;
import com.yilan.sdk.ui.little.YLLittleVideoFragment;
import com.yilan.sdk.ui.video.feedsytle.VideoFeedFragment;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class HzztLittleActivity extends HzztBaseActivity implements IYiLanView {
    private static final String TAG = "YiUi=====";
    /**
     * Number of finished reward circles; onBackPressed offers the reward dialog only when this is
     * above 0.
     */
    private int circleCount = 0;
    /**
     * Seconds that the watch timer's onFinish resets mCurTime to; no shown code changes it from
     * 10.
     */
    private int effectiveVideoDuration = 10;
    /**
     * Sum of gold over finished circles, added in the circle's onFinish. The dialog shows it and
     * the upload sends it, and while it is 0 setConfig treats a reply as the first one.
     */
    private int totalGold = 0;
    /**
     * Set by the player's onComplete and onPause; onStart compares them with the starting video to
     * tell a replay or a resume from a new video.
     */
    private String completedVideoId;
    private String pausedVideoId;
    private CountDownCircleProgressView circleCountTimer;
    private YLLittleVideoFragment littleVideoFragment;
    private FrameLayout flContainer;
    private ImageView ivReward;
    private TextView tvReward;
    private RotateYAnimation animation;
    /**
     * Length in ms of one reward circle, taken once from the first config; for example, circleTime
     * 30 gives 30000.
     */
    private long millisInFuture;
    private YiLanPresenter mYiLanPresenter;
    /**
     * Gold of the latest config, shown as "+N" after a circle.
     */
    private int mCircleGold;
    private HzztToolBar mHzztToolBar;
    private VideoRewardDialog mVideoRewardDialog;
    private boolean isFirstShowLittle;
    private long currentSecondTime;
    private boolean isOneCircleFinished;
    private BubbleLayout mBubbleLayout;
    private PopupWindow popupWindow;
    private TextView mTvEarnGold;
    private boolean mIsShowingPop;
    private FrameLayout mFlCountTimeContainer;
    /**
     * Milliseconds left on the watch timer, saved on each tick so resumeCountTime can build a new
     * timer for the remainder.
     */
    private long mCurTime;
    private CountDownTimer mCountDownTimer;
    /**
     * True from the circle's first tick until it finishes; onStart reads it to pause rather than
     * resume for a video that has already played.
     */
    private boolean mIsProgressTiming;
    private boolean mTodayMaxGold;
    private boolean mIsCanClose;
    private YiLanConfigInfo mYiLanConfigInfo;
    private boolean isPauseCountTime; //记录是否暂停状态
    private boolean isEndEffectiveVideoDurationCount;//有效观看时长倒计时是否结束
    private HashSet<String> playedVideoIds = new HashSet<>();//已播放过的视频id
    private int mPreGoldReward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before the presenter is created and initData requests the config,
        // since setConfig and the circle setup use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_ui_little);
        setStatusBar();
        initView();
        mYiLanPresenter = new YiLanPresenter(this, this);
        initData();
        initListener();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.global_black_color));
    }

    private void initView() {
        mHzztToolBar = findViewById(R.id.hzzt_toolBar);
        mBubbleLayout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.yiui_buble_view, null);
        popupWindow = BubblePopupHelper.create(this, mBubbleLayout);
        mTvEarnGold = mBubbleLayout.findViewById(R.id.tv_earn_gold);
        mVideoRewardDialog = new VideoRewardDialog(this, true, "task_gold_swipe_video_banner");
        animation = new RotateYAnimation();
        flContainer = findViewById(R.id.fl_container);
        ivReward = findViewById(R.id.iv_reward);
        tvReward = findViewById(R.id.tv_reward);
        circleCountTimer = findViewById(R.id.circle_count_timer);
        mFlCountTimeContainer = findViewById(R.id.fl_count_time_container);
    }

    /**
     * A CountDownTimer cannot continue after cancel, so each resume builds a new one from the time
     * left. Ticks are 1 s apart.
     */
    private void initCountDownTimer(long millis) {
        mCountDownTimer = new CountDownTimer(millis, 1000) {
            public void onTick(long millisUntilFinished) {
                L.e(TAG, "onTick: CountDownTimer==========" + millisUntilFinished / 1000);
                mCurTime = millisUntilFinished;
                // A tick means the timer runs again, so the pause and end flags are cleared here.
                isPauseCountTime = false;
                isEndEffectiveVideoDurationCount = false;
            }

            public void onFinish() {
                L.e(TAG, "onFinish: CountDownTimer==========");
                isEndEffectiveVideoDurationCount = true;
                // Resets to effectiveVideoDuration seconds (10000 ms as initialised), so the next
                // resume gets a timer of that length.
                mCurTime = effectiveVideoDuration * 1000L;
                // Once the watch time is used up, the circle is paused too, and progress waits for
                // the next video.
                stopCountTime();
            }
        };
    }

    private void initData() {
        circleCountTimer.setVisibility(View.VISIBLE);
        circleCountTimer.setMax(100);
        // The reply arrives at getYiLanConfig and then setConfig, which builds the timers and
        // shows the feed.
        getYIUIConfig();
    }

    private void getYIUIConfig() {
        mYiLanPresenter.videoConfig();
    }

    private void initListener() {
        // The reward text is visible only while the flip animation runs.
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                tvReward.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvReward.setVisibility(View.INVISIBLE);
            }
        });
        mHzztToolBar.setOnBackClickListener(new HzztToolBar.OnBackClickListener() {
            @Override
            public void onClick(ImageView view) {
                onBackPressed();
            }
        });
        mVideoRewardDialog.setOnGetGoldRewardListener(new VideoRewardDialog.OnGetGoldRewardListener() {
            @Override
            public void getGoldRewardListener(int status, int gold) {
                // The get-gold button uploads totalGold, and upLoadRewardSuccess then finishes.
                // Any other status finishes at once with RESULT_OK and sends no upload.
                if (status == VideoRewardDialog.BUTTON_TYPE_GET_GOLD) {
                    mYiLanPresenter.uploadVideoReward(totalGold);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        mVideoRewardDialog.setOnCloseSignDialogListener(new VideoRewardDialog.CloseSignDialogListener() {
            @Override
            public void closeDialogListener() {
                // Closing the dialog without a choice resumes the timing that onBackPressed
                // stopped.
                resumeCountTime();
            }
        });
        mFlCountTimeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the bubble, which shows the gold earned so far.
                if (mIsShowingPop) {
                    popupWindow.dismiss();
                    mIsShowingPop = false;
                } else {
                    mTvEarnGold.setText("+" + String.valueOf(totalGold));

                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    mBubbleLayout.setArrowDirection(ArrowDirection.BOTTOM_CENTER);
                    // Places the bubble one view height above the view's top, moved down by 7 dp.
                    // For example, a top of 1500 px, a height of 120 px and 7 dp as 21 px give y =
                    // 1401.
                    popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - v.getHeight() + DensityUtil.dip2px(HzztLittleActivity.this, 7));
                    mIsShowingPop = true;
                }
            }
        });
    }

    /**
     * Unlike pauseCountTime, this always cancels and clears the pause flag. It is used once the
     * effective time is over and when leaving.
     */
    public void stopCountTime() {
        if (mCountDownTimer == null) return;
        mCountDownTimer.cancel();
        isPauseCountTime = false;
        circleCountTimer.pauseCountDown();
    }

    private void pauseCountTime() {
        if (mCountDownTimer == null) return;
        // The flag keeps repeated pause callbacks from cancelling twice; resume, stop or the next
        // tick clears it.
        if (!isPauseCountTime) {
            isPauseCountTime = true;
            mCountDownTimer.cancel();
            circleCountTimer.pauseCountDown();
        }
    }

    public void resumeCountTime() {
        if (mCountDownTimer == null) return;
        // Continues from the saved remainder in mCurTime, not from the full effective time.
        initCountDownTimer(mCurTime);
        mCountDownTimer.start();
        isPauseCountTime = false;
        circleCountTimer.resumeCountDown();
    }

    /**
     * Needs mCountDownTimer and millisInFuture, which setConfig sets on the first config reply
     * with gold; without them nothing is timed.
     */
    public void startCountTime() {
        if (mCountDownTimer == null) return;
        mCountDownTimer.start();
        // The circle starts from the full millisInFuture, whereas resumeCountTime continues the
        // circle from where it was paused.
        circleCountTimer.startCountDown(millisInFuture, countDownListener);
    }

    private BaseCountDownCircleProgressView.OnCountDownListener countDownListener = new BaseCountDownCircleProgressView.OnCountDownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            isOneCircleFinished = false;
            currentSecondTime = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
            L.e(TAG, "onTick: =" + currentSecondTime);
            mIsProgressTiming = true;
        }

        // Each full circle adds the current per-circle gold to totalGold and restarts both timers
        // from their full lengths: the watch timer is built anew, as the one running may be a
        // shortened resume timer. The config is fetched again, so later circles use the refreshed
        // gold value.
        @Override
        public void onFinish() {
            mIsProgressTiming = false;
            isOneCircleFinished = true;
            startAnimation();
            totalGold = totalGold + mYiLanConfigInfo.getGold();
            getYIUIConfig();
            circleCount++;
            L.e(TAG, "onFinish:====================================== ");
            L.e(TAG, "圈数circleCount" + circleCount);
            mCountDownTimer.cancel();
            int effectiveTime = mYiLanConfigInfo.getEffectiveTime();
            // An effectiveTime of 0 falls back to 20 s, so 0 gives 20000 ms and 15 gives 15000 ms.
            initCountDownTimer((effectiveTime == 0 ? 20 : effectiveTime) * 1000L);
            startCountTime();
            tvReward.setText("+" + String.valueOf(mCircleGold));
        }
    };

    private void startAnimation() {
        animation.setRepeatCount(0);// 不重复
        animation.setDuration(1000);// 设置翻转时间
        animation.setFillAfter(true);//停止在最后一帧
        ivReward.startAnimation(animation);
    }

    private void showLittle() {
        // Makes the first onStart call startCountTime, so the circle begins at full length; later
        // starts resume instead.
        isFirstShowLittle = true;
        littleVideoFragment = YLLittleVideoFragment.newInstance();
        // commitAllowingStateLoss lets the replace go through even after the activity's state is
        // saved, where commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, littleVideoFragment, VideoFeedFragment.class.getSimpleName()).commitAllowingStateLoss();
        LittleVideoConfig.getInstance().registerPlayerCallBack(new OnPlayerCallBack() {
            @Override
            public void onStart(String pager, String videoId, String taskId) {
                L.e("yiuiListener===onStart", "pager=" + pager + ",videoID=" + videoId + ",taskID=" + taskId);
                // For a video seen before that is not the one just paused: a replay of the
                // completed video leaves timing as it is, and a running circle is paused.
                // Otherwise control falls through and timing resumes.
                if (playedVideoIds.contains(videoId) && !TextUtils.equals(pausedVideoId, videoId)) {
                    if (TextUtils.equals(completedVideoId, videoId))
                        return;
                    if (mIsProgressTiming) {
                        pauseCountTime();
                        return;
                    }
                }
                playedVideoIds.add(videoId);
                if (isFirstShowLittle) {
                    isFirstShowLittle = false;
                    startCountTime();
                } else {
                    resumeCountTime();
                }
            }

            @Override
            public void onPause(String pager, String videoId, String taskId) {
                L.e("yiuiListener===onPause", "pager=" + pager + ",videoID=" + videoId + ",taskID=" + taskId);
                // Stored so that onStart treats this video's next start as a resume rather than a
                // replay.
                pausedVideoId = videoId;
                // Once the effective time has ended, a pause only keeps both clocks stopped.
                if (isEndEffectiveVideoDurationCount)
                    stopCountTime();
                else
                    pauseCountTime();
            }

            @Override
            public void onResume(String pager, String videoId, String taskId) {
                L.e("yiuiListener===onResume", "pager=" + pager + ",videoID=" + videoId + ",taskID=" + taskId);
                // The same end check applies, so a resumed video does not restart timing after its
                // effective time.
                if (isEndEffectiveVideoDurationCount)
                    stopCountTime();
                else
                    resumeCountTime();
            }

            @Override
            public void onComplete(String pager, String videoId, String taskId) {
                L.e("yiuiListener===onComplete", "pager=" + pager + ",videoID=" + videoId + ",taskID=" + taskId);
                // Stored so that onStart ignores this video's replay.
                completedVideoId = videoId;
                if (isEndEffectiveVideoDurationCount)
                    stopCountTime();
                else
                    pauseCountTime();
            }

            @Override
            public void onLoopComplete(String pager, String videoId, String taskId, int loop) {
                L.e("yiuiListener===onComplete", "pager=" + pager + ",videoID=" + videoId + ",taskID=" + taskId);
            }

            @Override
            public void onStuckStart(String pager, String videoId, String taskId) {
            }

            @Override
            public void onStuckEnd(String pager, String videoId, String taskId) {
            }

            @Override
            public void onStop(String pager, String videoId, String taskId) {
            }

            @Override
            public void onError(String pager, String videoId, String taskId) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback that showLittle registered on the shared LittleVideoConfig
        // instance, so player events no longer reach this activity.
        LittleVideoConfig.getInstance().unRegisterPlayerCallback();
        animation.cancel();
        ivReward.clearAnimation();
    }

    @Override
    public void onBackPressed() {
        // Timing stops first, so no circle completes while the dialog is open.
        stopCountTime();
        // With no finished circle there is nothing to claim, and back works as normal.
        if (circleCount > 0) {
            mVideoRewardDialog.setBtnGetGoldRewardText("领取金币", VideoRewardDialog.BUTTON_TYPE_GET_GOLD);
            mVideoRewardDialog.setTvGoldReward(totalGold);
            mVideoRewardDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void getYiLanConfig(YiLanConfigInfo infoEntity) {
        setConfig(infoEntity);
    }

    @Override
    public void onError(String errorMessage) {
    }

    @Override
    public void upLoadRewardSuccess() {
        // Posts the "update_gold_data" event on the default EventBus before finishing.
        EventBus.getDefault().post("update_gold_data");
        finish();
    }

    /**
     * With no config, or a gold value of 0, videos still play but nothing is timed or earned. Such
     * a reply after a circle stops the timing for good and keeps the video that is playing.
     */
    private void setConfig(YiLanConfigInfo configInfo) {
        if (configInfo == null) {
            mIsCanClose = true;
            stopCountTime();
            mCountDownTimer = null;
            if (littleVideoFragment == null) showLittle();
            return;
        }
        if (configInfo.getGold() == 0) {
            mTodayMaxGold = true;
            stopCountTime();
            mCountDownTimer = null;
            if (littleVideoFragment == null) showLittle();
            return;
        }
        // Only the first gold config sets the circle length, builds the watch timer and shows the
        // feed. Later replies only replace mYiLanConfigInfo and mCircleGold, so circleTime is read
        // once, while effectiveTime is read again at each circle's end.
        if (totalGold == 0) {
            millisInFuture = configInfo.getCircleTime() * 1000L;
            int effectiveTime = configInfo.getEffectiveTime();
            initCountDownTimer((effectiveTime == 0 ? 20 : effectiveTime) * 1000L);
            showLittle();
        }
        this.mYiLanConfigInfo = configInfo;
        mCircleGold = configInfo.getGold();
    }
}
