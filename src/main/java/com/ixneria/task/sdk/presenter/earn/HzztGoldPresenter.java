/*
 * Runs the gold-coin task list: taskGoldInfo fetches page 1 of tasks from the earn service and
 * hands the parsed GoldEarnBean to the view, and getAdapter binds the rows. itemClick routes a
 * tapped row by modType and modOpt to a web page, a novel, a game, the short-video screen or a
 * rewarded video. For the rewarded video, videoIsEnded is cleared before the ad, set in onReward
 * and read in onClose, so the task key is posted only after a rewarded close. The server's gold
 * amount is then shown in mVideoRewardDialog, whose claim button reloads the list and posts
 * "update_home_data" on EventBus. A share chain (shareConfig, shareToWechat, uploadReport,
 * showShareDialog) ends the same way with its own dialog. The casts of mContext to Activity
 * require the presenter to be built with an Activity.
 */
package com.ixneria.task.sdk.presenter.earn;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.listener.HzztVideoRewardListener;
import com.ixneria.core.utils.ToastUtil;
import com.ixneria.core.utils.JsonUtils;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.adUtil.HzztRewardVideoUtil;
import com.ixneria.sdk.reward.http.RewardVideoService;
import com.ixneria.sdk.reward.video.entity.HzztGoldBean;
import com.ixneria.sdk.yilan.video.activity.HzztLittleActivity;
import com.ixneria.sdk.yilan.video.widgets.VideoRewardDialog;
import com.ixneria.task.sdk.IView.earn.IHzztGoldView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.ShareConfigBean;
import com.ixneria.task.sdk.entity.earn.GoldEarnBean;
import com.ixneria.task.sdk.entity.earn.ShareGold;
import com.ixneria.task.sdk.http.EarnMoneyService;
import com.ixneria.task.sdk.http.HzztShareService;
import com.ixneria.task.sdk.init.HzztLetoHelper;
import com.ixneria.task.sdk.init.NovelManageHolder;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the view callback, two lazily built reward dialogs and the reward-video helper, all tied
 * to the context given at construction.
 */
public class HzztGoldPresenter extends HzztBasePresenter {
    private final static String TAG = "HzztGoldPresenter==";
    private IHzztGoldView mIHzztGoldView;
    private RVAdapter mRvAdapter;
    /**
     * Created on the first rewarded-video click and then reused, and postRewardCoin reads it
     * later, so that click must happen before any reward post.
     */
    private VideoRewardDialog mVideoRewardDialog;
    private VideoRewardDialog mShareRewardDialog;
    private HzztRewardVideoUtil mHzztRewardVideoUtil;
    /**
     * Only true when the current ad has fired onReward since the last click; it decides in onClose
     * whether the reward request is sent.
     */
    private boolean videoIsEnded = false;

    public HzztGoldPresenter(Context context, IHzztGoldView iHzztGoldView) {
        this.mContext = context;
        this.mIHzztGoldView = iHzztGoldView;
        mHzztRewardVideoUtil = HzztRewardVideoUtil.getInstance(context);
    }

    /**
     * 请求任务金币详情
     */
    public void taskGoldInfo() {
        // Only page 1 is ever requested, so this list is loaded whole and not paged.
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        CommonObserver<ResultBean> commonObserver = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean data) {
                super.onSuccess(data);
                L.e(TAG, data.toString());
                // A server-side error flag goes to onRequestError with the server message, while a
                // transport failure reaches onError instead, so the view can tell the two apart.
                if (!data.getError()) {
                    GoldEarnBean earnBean = data.getJavaBean(GoldEarnBean.class);
                    mIHzztGoldView.goldInfo(earnBean);
                } else {
                    mIHzztGoldView.onRequestError(data.getMsg());
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                L.e(TAG, error);
                mIHzztGoldView.onError(error);
            }
        };
        execute(getService(EarnMoneyService.class).taskGoldInfo(HttpPareUtil.getHttpParams(map)), commonObserver);
    }

    public RVAdapter getAdapter() {
        // Each call builds a new adapter and overwrites mRvAdapter, so the caller should keep and
        // attach the instance returned here.
        mRvAdapter = new RVAdapter<GoldEarnBean.ListBean>(R.layout.layout_hzzt_gold_item) {
            @Override
            protected void convert(ViewHolder holder, GoldEarnBean.ListBean item, int position) {
                holder.setText(R.id.tv_name, item.getTitle());
                holder.setText(R.id.tv_desc, item.getDes());
                ImageView iv_icon = holder.getView(R.id.iv_icon);
                // RoundedCorners takes its radius in pixels, so the rounding looks smaller on
                // dense screens.
                RequestOptions cornerOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(mContext).load(item.getIconPath()).apply(cornerOptions).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(iv_icon);
                holder.setText(R.id.tv_count, item.getProgressDesc());
                TextView tvEarnNow = holder.getView(R.id.tv_earn_now);
                // Only status 0 gets the claimable style; every other value, for example 2, shows
                // the grey "今日已领取" style.
                if (item.getStatus() == 0) {//可领取
                    tvEarnNow.setText("马上赚");
                    tvEarnNow.setTextColor(Color.parseColor("#FF252323"));
                    tvEarnNow.setBackground(mContext.getResources().getDrawable(R.drawable.shape_hzzt_can_earn_gold));
                } else {//不可领取
                    tvEarnNow.setText("今日已领取");
                    tvEarnNow.setTextColor(Color.parseColor("#FFFFFEFE"));
                    tvEarnNow.setBackground(mContext.getResources().getDrawable(R.drawable.shape_hzzt_can_not_earn_gold));
                }
            }
        };
        return mRvAdapter;
    }

    /**
     * @param listBean 点击某一条赚金币
     */
    public void itemClick(GoldEarnBean.ListBean listBean) {
        if (null == listBean) {
            return;
        }
        // Only status 1 is ignored here, while the adapter draws any non-zero status as already
        // claimed.
        if(listBean.getStatus() ==1){//已完成不处理点击事件
            return;
        }
        String modType = listBean.getModType();
        // Types "3" and "4" both open TaskWebViewActivity with modOpt as the "url" extra; type "2"
        // dispatches on modOpt; any other type does nothing.
        if (TextUtils.equals(modType, "3")) {//网页
            Bundle bundle = new Bundle();
            bundle.putString("url", listBean.getModOpt());
            startActivity(TaskWebViewActivity.class, bundle);
        } else if (TextUtils.equals(modType, "2")) {//事件
            if (TextUtils.equals(listBean.getModOpt(), "read_novel")) {//阅读
                NovelManageHolder.openNovel();
            } else if (TextUtils.equals(listBean.getModOpt(), "play_min_game")) {//快游戏
                // The game launcher is given the SDK's current user id.
                HzztLetoHelper.startLeto(mContext, HzztSdkHelper.getInstance().getUId());
            } else if (TextUtils.equals(listBean.getModOpt(), "swipe_video")) {//刷小视频
                startActivity(HzztLittleActivity.class);
            } else if (TextUtils.equals(listBean.getModOpt(), "incentive_video")) {//激励视频
                // Reset on every click so that a reward earned by an earlier ad cannot unlock this
                // one.
                videoIsEnded = false;
                if (null == mVideoRewardDialog) {
                    mVideoRewardDialog = new VideoRewardDialog((Activity) mContext, true, "task_gold_incentive_video_banner");
                }
                mVideoRewardDialog.setOnCloseSignDialogListener(new VideoRewardDialog.CloseSignDialogListener() {
                    @Override
                    public void closeDialogListener() {

                    }
                });
                // The listener closes over this click's listBean, so the reward goes to the task
                // that was tapped even if other rows are clicked later.
                mHzztRewardVideoUtil.showAd((Activity) mContext).setRewardVideoAdListener(new HzztVideoRewardListener() {
                    @Override
                    public void onReward() {
                        videoIsEnded = true;
                    }

                    @Override
                    public void onClose() {
                        // If the user closes before onReward fires, only the "视频未完成" toast shows
                        // and nothing is posted.
                        if (videoIsEnded) {
                            postRewardCoin(listBean.getTaskKey());
                        } else {
                            ToastUtil.showToast(mContext, "视频未完成");
                        }
                    }
                });
                // Replaced on every click; claiming reloads this list and tells the home screen
                // through EventBus to refresh its data.
                mVideoRewardDialog.setOnGetGoldRewardListener(new VideoRewardDialog.OnGetGoldRewardListener() {
                    @Override
                    public void getGoldRewardListener(int goldReward, int flag) {
                        taskGoldInfo();
                        EventBus.getDefault().post("update_home_data");
                    }
                });
            } else if (TextUtils.equals(listBean.getModOpt(), "share")) {//分享
            }
        } else if (TextUtils.equals(modType, "4")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", listBean.getModOpt());
            startActivity(TaskWebViewActivity.class, bundle);
        }
    }

    /**
     * 获取金币分享配置信息
     */
    private void shareConfig() {
        // A null map is passed together with the device id string and a true flag, using the other
        // overload of the params helper.
        Map<String, Object> map = null;
        String devicesId = "929841378b28011e9a5289824365835s899";
        // Subscribes directly with io and main-thread schedulers instead of going through execute.
        HzztHttpClient.getInstance().getService(HzztShareService.class).getShareConfig(HttpPareUtil.getHttpParams(map, devicesId, true)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean data) {
                L.e("123==", "onSuccess: " + data);
                // A server error ends the chain silently; only a parsed config leads on to the
                // share.
                if (data.getError()) {
                    return;
                }
                ShareConfigBean javaBean = data.getJavaBean(ShareConfigBean.class);
                if (javaBean != null) {
                    String shareUrl = javaBean.getShareUrl();
                    String imgPath = javaBean.getImgPath();
                    String title = javaBean.getTitle();
                    String description = javaBean.getDescription();
                    shareToWechat(shareUrl, imgPath, title, description);
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
            }
        });
    }

    /**
     * 分享到微信
     */
    private void shareToWechat(String shareUrl, String imgPath, String title, String description) {
        // The link carries its title, description and a thumbnail chosen by getImageThumb.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);//标题
        web.setThumb(getImageThumb(imgPath));  //缩略图
        web.setDescription(description);//描述
        // Shares straight to the WEIXIN platform with no chooser, and needs an Activity context
        // for the cast.
        new ShareAction((Activity) mContext)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.e("123===", "onResult: " + share_media.toString());
                        // Only a successful result is reported, with the platform enum's string as
                        // the channel; errors and cancels are ignored.
                        uploadReport(share_media.toString());
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).withMedia(web)
                .share();
    }

    /**
     * 成功分享上报到服务端
     */
    private void uploadReport(String shareChannel) {
        Map<String, Object> map = new HashMap<>();
        map.put("shareChannel", shareChannel);
        // The current time in milliseconds is sent along with the channel.
        map.put("timestamp", System.currentTimeMillis());
        L.e("123==", JsonUtils.parseObj2Json(map));
        HzztHttpClient.getInstance().getService(HzztShareService.class).uploadReportGold(HttpPareUtil.getHttpParams(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean data) {
                L.e("123==", "onSuccess: " + data);
                // The error flag is not checked here, so the dialog shows whenever the response
                // parses into a non-null ShareGold.
                ShareGold shareGold = data.getJavaBean(ShareGold.class);
                if (shareGold != null) {
                    showShareDialog(shareGold.getGold());
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
            }
        });
    }

    /**
     * 分享奖励弹窗
     */
    private void showShareDialog(int gold) {
        // Built once with its own banner key and reused for later shares.
        if (null == mShareRewardDialog) {
            mShareRewardDialog = new VideoRewardDialog((Activity) mContext, true, "task_gold_share_info_flow");
        }
        mShareRewardDialog.setOnCloseSignDialogListener(new VideoRewardDialog.CloseSignDialogListener() {
            @Override
            public void closeDialogListener() {

            }
        });
        // The same label and flag 2 as the video dialog, so claiming runs the same reload and
        // home-screen update.
        mShareRewardDialog.setBtnGetGoldRewardText("领取金币", 2);
        mShareRewardDialog.setTvGoldReward(gold);
        mShareRewardDialog.show();
        mShareRewardDialog.setOnGetGoldRewardListener(new VideoRewardDialog.OnGetGoldRewardListener() {
            @Override
            public void getGoldRewardListener(int goldReward, int flag) {
                taskGoldInfo();
                EventBus.getDefault().post("update_home_data");
            }
        });
    }


    private UMImage getImageThumb(String imgPath) {
        UMImage imgThumb;
        if (TextUtils.isEmpty(imgPath)) {
            imgThumb = new UMImage(mContext, R.drawable.launcher_icon);
        } else if (imgPath.startsWith("/")) {// 本地绝对路径地址
            File file = new File(imgPath);
            if (file.exists()) {
                imgThumb = new UMImage(mContext, file);
            } else {
                imgThumb = new UMImage(mContext, R.drawable.launcher_icon);
            }
        } else if (imgPath.startsWith("http")) {// url地址
            imgThumb = new UMImage(mContext, imgPath);
        } else {
            imgThumb = new UMImage(mContext, R.drawable.launcher_icon);
        }
        return imgThumb;
    }

    /**
     * Posts the task key to the reward service. It relies on mVideoRewardDialog having been
     * created by the incentive-video branch of itemClick.
     */
    private void postRewardCoin(String taskKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskKey", taskKey);
        HzztHttpClient.getInstance().getService(RewardVideoService.class).uploadReward(HttpPareUtil.getHttpParams(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                // The success toast and the reward dialog need both a clear error flag and a parsed
                // bean. A server error flag shows nothing; only a transport failure shows "领取失败".
                if (!resultBean.getError()) {
                    HzztGoldBean goldBean = resultBean.getJavaBean(HzztGoldBean.class);
                    if (null != goldBean) {
                        ToastUtil.showToast(mContext, "恭喜获得" + goldBean.getGold() + "金币");
                        // The dialog's claim button reloads the list and the home totals.
                        mVideoRewardDialog.setBtnGetGoldRewardText("领取金币", 2);
                        mVideoRewardDialog.setTvGoldReward(goldBean.getGold());
                        mVideoRewardDialog.show();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // Does not call super.onFail, so the toast is the only reaction to a failed post.
                ToastUtil.showToast(mContext, "领取失败");
            }
        });
    }
}
