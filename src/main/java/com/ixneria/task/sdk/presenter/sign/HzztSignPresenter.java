/*
 * Backs the sign-in screen: it fetches sign-in details, submits the daily sign-in and claims
 * extra, video and game-task rewards, reporting each outcome to the IHzztSignView given to the
 * constructor. Every request builds its parameters through HttpPareUtil and runs a MainSignService
 * call through execute with its own CommonObserver. Replies flagged as errors go to onRequestError
 * or to a more specific callback, while onFail messages go to onError. Two adapters render the
 * extra-reward list and the day-by-day reward strip. clickExtraList turns a tap on an extra-reward
 * item into a claim request, a rewarded video, a popup, an EventBus event or another screen.
 */
package com.ixneria.task.sdk.presenter.sign;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.listener.HzztVideoRewardListener;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.adUtil.HzztRewardVideoUtil;
import com.ixneria.sdk.yilan.video.activity.HzztLittleActivity;
import com.ixneria.task.sdk.IView.sign.IHzztSignView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.entity.HzztSignInfo;
import com.ixneria.task.sdk.entity.SignResultInfo;
import com.ixneria.task.sdk.http.MainSignService;
import com.ixneria.task.sdk.init.HzztLetoHelper;
import com.ixneria.task.sdk.init.NovelManageHolder;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.RecPopupDialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HzztSignPresenter extends HzztBasePresenter {

    private static final String TAG = "HzztSignPresenter==";
    /**
     * Receives every outcome; it is stored once and used without null checks.
     */
    private IHzztSignView mHzztSignView;
    /**
     * Optional, and null until setRecPopupDialogUtil is called; while it is null, the task and
     * explore entries in clickExtraList post an EventBus event instead of opening the bottom
     * dialog.
     */
    private RecPopupDialogUtil mRecPopupDialogUtil;

    /**
     * Shared instance from HzztRewardVideoUtil.getInstance, fetched once and used to show the
     * rewarded video.
     */
    private HzztRewardVideoUtil mHzztRewardVideoUtil;

    public HzztSignPresenter(Context mContext, IHzztSignView mHzztSignView) {
        this.mHzztSignView = mHzztSignView;
        this.mContext = mContext;
        // getInstance receives the same context the presenter keeps; clickExtraList later casts
        // that context to Activity, so an Activity must be passed for the video path.
        mHzztRewardVideoUtil = HzztRewardVideoUtil.getInstance(mContext);
    }

    /**
     * 获取签到详情数据
     */
    public void signDetailInfo() {
        CommonObserver observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                L.e(TAG, "onSuccess: " + resultBean.toString());
                // Only the error flag is checked here, not errCode, so any non-error reply is
                // parsed into HzztSignInfo and passed to signActivityInfo.
                if (!resultBean.getError()) {
                    HzztSignInfo signInfo = resultBean.getJavaBean(HzztSignInfo.class);
                    mHzztSignView.signActivityInfo(signInfo);
                } else {
                    mHzztSignView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                mHzztSignView.onError(msg);
            }
        };
        Map<String, Object> params = HttpPareUtil.getHttpParams(null);
        execute(getService(MainSignService.class).signDetailInfo(params), observer);
    }

    /**
     * 签到申请无需广告
     */
    public void signApply() {
        CommonObserver observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                L.e(TAG, "onSuccess: " + resultBean.toString());
                // Sign-in counts as done only when getError() is false and errCode is "0000"; the
                // parsed SignResultInfo then goes to signApplySuccess.
                if (!resultBean.getError() && TextUtils.equals(resultBean.getErrCode(), "0000")) {
                    // 签到成功
                    SignResultInfo info = resultBean.getJavaBean(SignResultInfo.class);
                    mHzztSignView.signApplySuccess(info);
                } else {
                    // 不能签到的原因：200043 需要微信登录
                    if (TextUtils.equals("200043", resultBean.getErrCode())) {
                        mHzztSignView.signWithOutWechat();
                        // The return keeps canNotSign from also firing, so a "200043" reply
                        // produces exactly one callback.
                        return;
                    }
                    // Every other rejection, including an error flag paired with a "0000" code,
                    // passes the server msg to canNotSign.
                    mHzztSignView.canNotSign(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                mHzztSignView.onError(msg);
            }
        };
        Map<String, Object> params = HttpPareUtil.getHttpParams(null);
        execute(getService(MainSignService.class).signApply(params), observer);
    }

    /**
     * 激励广告获取奖励
     *
     * @param type 类型
     */
    public void incentiveGetReward(String type) {
        Map<String, Object> maps = new HashMap<>();
        // Each reward request sends the current time in milliseconds under timestamp, next to its
        // own key.
        maps.put("timestamp", System.currentTimeMillis());
        maps.put("type", type);
        CommonObserver rewardObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                L.e("RewardVideoAd====", "onSuccess: " + resultBean.toString());
                // Success is judged by the error flag alone, and incentiveRewardSuccess receives
                // no data from the reply.
                if (!resultBean.getError()) {
                    mHzztSignView.incentiveRewardSuccess();
                } else {
                    mHzztSignView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                mHzztSignView.onError(msg);
            }
        };
        Map<String, Object> params = HttpPareUtil.getHttpParams(maps);
        execute(getService(MainSignService.class).incentiveGetReward(params), rewardObserver);
    }

    /**
     * 游戏任务获取奖励
     *
     * @param taskKey 任务key
     */
    public void gameTaskGetReward(String taskKey) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("timestamp", System.currentTimeMillis());
        // Follows the same pattern as incentiveGetReward, but is keyed by taskKey and reports
        // gameTaskRewardSuccess.
        maps.put("taskKey", taskKey);
        CommonObserver rewardObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                L.e("game task Reward====", "onSuccess: " + resultBean.toString());
                if (!resultBean.getError()) {
                    mHzztSignView.gameTaskRewardSuccess();
                } else {
                    mHzztSignView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                mHzztSignView.onError(msg);
            }
        };
        Map<String, Object> params = HttpPareUtil.getHttpParams(maps);
        execute(getService(MainSignService.class).gameTaskGetReward(params), rewardObserver);
    }

    /**
     * 领取签到额外奖励
     *
     * @param rewardId 奖励id
     */
    public void signGetExtraReward(String rewardId) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("timestamp", System.currentTimeMillis());
        // clickExtraList passes the item's rewardId here when that item's status is "1".
        maps.put("rewardId", rewardId);
        CommonObserver rewardObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                L.e("123===123", "onSuccess: " + resultBean.toString());
                if (!resultBean.getError()) {
                    // The claim reply is parsed as SignResultInfo, the same type signApply
                    // produces, and passed to signExtractSuccess.
                    SignResultInfo info = resultBean.getJavaBean(SignResultInfo.class);
                    mHzztSignView.signExtractSuccess(info);

                } else {
                    mHzztSignView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                mHzztSignView.onError(msg);
            }
        };
        Map<String, Object> params = HttpPareUtil.getHttpParams(maps);
        execute(getService(MainSignService.class).signGetExtraReward(params), rewardObserver);
    }

    /**
     * Binds each extra-reward entry: title, description, HTML-formatted count, icon, and an action
     * button whose label and colours follow its status.
     */
    public RVAdapter getSignExtractAdapter() {
        return new RVAdapter<HzztSignInfo.SignExtraListBean>(R.layout.layout_sign_extract_item) {
            @Override
            protected void convert(ViewHolder holder, HzztSignInfo.SignExtraListBean model,
                                   int position) {
                ImageView iv_sign_extract_type = holder.getView(R.id.iv_sign_extract_type);
                TextView tv_sign_extract_action = holder.getView(R.id.tv_sign_extract_action);

                holder.setText(R.id.tv_sign_extract_title, model.getTitle());
                holder.setText(R.id.tv_sign_extract_desc, model.getDes());

                // 数量以 Html 样式显示
                TextView tv = holder.getView(R.id.tv_sign_extract_count);
                // Html.fromHtml interprets markup in num, so a value such as "<font
                // color='red'>3</font>" shows a coloured 3 instead of the tags.
                tv.setText(Html.fromHtml(model.getNum()));

                // Glide.with(view) ties the load to the lifecycle of the screen holding that view.
                Glide.with(iv_sign_extract_type)
                        .load(model.getIconPath())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(iv_sign_extract_type);

                // 1：可领取   2：已领取   其他：去完成
                String status = model.getStatus();
                // Each branch sets text, text colour and background together, because a recycled
                // row keeps whatever the previous item set.
                if (TextUtils.equals(status, "1")) {
                    tv_sign_extract_action.setText("可领取");
                    tv_sign_extract_action.setTextColor(mContext.getResources().
                            getColor(R.color.global_white_color));
                    tv_sign_extract_action.setBackground(mContext.getResources()
                            .getDrawable(R.drawable.ic_sign_extract_get));
                } else if (TextUtils.equals(status, "2")) {
                    tv_sign_extract_action.setText("已领取");
                    tv_sign_extract_action.setTextColor(mContext.getResources().
                            getColor(R.color.global_white_color));
                    tv_sign_extract_action.setBackground(mContext.getResources()
                            .getDrawable(R.drawable.ic_sign_extract_finish));
                } else {
                    tv_sign_extract_action.setText("去完成");
                    tv_sign_extract_action.setBackground(mContext.getResources()
                            .getDrawable(R.drawable.ic_sign_extract_do));
                    tv_sign_extract_action.setTextColor(mContext.getResources()
                            .getColor(R.color.color_red_4d4d));
                }
            }
        };
    }

    /**
     * Binds one day of the sign-in strip; both money views get the same reward text, and the
     * status decides which of them shows.
     */
    public RVAdapter getRedPaperAdapter() {
        return new RVAdapter<HzztSignInfo.SignDayListBean>(R.layout.layout_sign_top_item) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, HzztSignInfo.SignDayListBean model, int position) {

                holder.setText(R.id.tv_sign_time, model.getCreateDate());
                RelativeLayout rl_red_paper = holder.getView(R.id.rl_red_paper);
                TextView tv_rep_paper_top = holder.getView(R.id.tv_rep_paper_top);
                TextView tv_already_sign_money = holder.getView(R.id.tv_already_sign_money);
                TextView tv_next_sign_money = holder.getView(R.id.tv_next_sign_money);
                tv_already_sign_money.setText(model.getReward());
                tv_next_sign_money.setText(model.getReward());

                // Status "1" shows the signed background, top label and earned amount; any other
                // status shows the upcoming background and the next amount, using INVISIBLE for
                // the label and earned amount so their slots keep their size.
                if (TextUtils.equals("1", model.getStatus())) {
                    rl_red_paper.setBackground(mContext.getResources().
                            getDrawable(R.drawable.ic_have_sign));
                    tv_rep_paper_top.setVisibility(View.VISIBLE);
                    tv_already_sign_money.setVisibility(View.VISIBLE);
                    tv_next_sign_money.setVisibility(View.GONE);
                } else {
                    rl_red_paper.setBackground(mContext.getResources().
                            getDrawable(R.drawable.ic_tomorr_sign));
                    tv_rep_paper_top.setVisibility(View.INVISIBLE);
                    tv_already_sign_money.setVisibility(View.INVISIBLE);
                    tv_next_sign_money.setVisibility(View.VISIBLE);
                }
            }
        };
    }


    /**
     * Turns on the bottom-dialog path in clickExtraList; passing null brings back the EventBus
     * fallback.
     */
    public void setRecPopupDialogUtil(RecPopupDialogUtil recPopupDialogUtil) {
        mRecPopupDialogUtil = recPopupDialogUtil;
    }

    /**
     * Status is checked before the key. "2" does nothing, "1" claims by rewardId, and any other
     * status dispatches on the sub key. A null bean or sub key is ignored.
     */
    public void clickExtraList(HzztSignInfo.SignExtraListBean extraBean) {
        if(extraBean==null){
            return;
        }
        String key = extraBean.getSubKey();
        String status = extraBean.getStatus();

        // 已领取
        if (TextUtils.equals(status, "2")) {
            return;
        }
        // 可领取
        if (TextUtils.equals(status, "1")) {
            signGetExtraReward(extraBean.getRewardId());
            return;
        }
        // 去完成
        if (key == null) {
            // A switch on a null String throws NullPointerException, so a missing subKey ends the
            // method here.
            return;
        }
        switch (key) {
            // 视频
            case "activity_sign_incentive_video":
                // mContext must be an Activity here, or the cast throws ClassCastException. The
                // listener is attached to what showAd returns; only onReward claims the reward,
                // with type "1", and closing the ad does nothing.
                mHzztRewardVideoUtil.showAd((Activity) mContext).setRewardVideoAdListener(new HzztVideoRewardListener() {
                    @Override
                    public void onReward() {
                        incentiveGetReward("1");
                    }

                    @Override
                    public void onClose() {
                    }
                });
                break;
            // 任务
            case "activity_sign_task":
                // With a popup helper set, the bottom dialog opens; without one, an EventMainTab
                // built from 1, 0 and "1" is posted to the default EventBus for its subscribers.
                if (mRecPopupDialogUtil != null) {
                    mRecPopupDialogUtil.showBottomDialog();
                } else {
                    EventBus.getDefault().post(new EventMainTab(1, 0, "1"));
                }
                break;
            // 微视频
            case "activity_sign_swipe_video":
                startActivity(HzztLittleActivity.class);
                break;
            // 小说
            case "activity_sign_novel":
                NovelManageHolder.openNovel();
                break;
            // Uses the same fallback pattern as activity_sign_task, but the posted event is built
            // with the single argument 0.
            case "activity_sign_task_explore":
                if (mRecPopupDialogUtil != null) {
                    mRecPopupDialogUtil.showBottomDialog();
                } else {
                    EventBus.getDefault().post(new EventMainTab(0));
                }
                break;
            // Starts the mini-game entry with the presenter's context and the user id held by the
            // HzztSdkHelper singleton.
            case "activity_sign_min_game":
                //小游戏
                HzztLetoHelper.startLeto(mContext, HzztSdkHelper.getInstance().getUId());
                break;
            // Any other sub key is ignored.
            default:
                break;
        }
    }

}
