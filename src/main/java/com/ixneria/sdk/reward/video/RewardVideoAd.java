/*
 * Rotates rewarded-video display among up to three ad SDKs and pays the reward to the entry point
 * that started the show. init fetches the ad config and preloads the type 1 (TTRewardVideoUtil)
 * and type 2 (RewardVideoAD) ads. A loadAdFrom* call then records the source flags and listener,
 * and loadAd picks the next config entry using a persisted counter. Each SDK's reward callback
 * ends in postVideoReward, which uploads to the server for the home source or calls the listener
 * directly for sign-in and the new-user red packet. Flags and listener are shared fields, so each
 * reward uses whatever the last loadAdFrom* call set.
 */
package com.ixneria.sdk.reward.video;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.entity.AdConfigInfo;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.listener.AdListConfigListener;
import com.ixneria.core.utils.AdConfigUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.core.utils.ToastUtil;
import com.ixneria.sdk.reward.http.RewardVideoService;
import com.ixneria.sdk.reward.video.entity.HzztGoldBean;
import com.ixneria.sdk.reward.video.pangolin.ExtraRewardListener;
import com.ixneria.sdk.reward.video.pangolin.TTRewardVideoUtil;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RewardVideoAd {

    private int type = 0;

    private TTRewardVideoUtil mTtRewardVideoUtil;

    private Activity activity;
    /**
     * Receives the reward amount; it is replaced by each loadAdFrom* call and cleared by
     * clearExtraRewardListener.
     */
    private ExtraRewardListener mRewardListener;

    private boolean mIsOnReward;

    /**
     * Source flags read by postVideoReward; each loadAdFrom* call clears the other two.
     */
    private boolean fromSign;

    private boolean isFromTiroRedPacket;

    private boolean isFromHome;

    /**
     * 快手激励广告位id
     */
    private long mPosId;
    private KsRewardVideoAd mRewardVideoAd;
    private AdConfigUtil mAdConfigUtil;
    /**
     * Config entries in server order; loadAd indexes into this list with the rotation counter, so
     * the list's size sets the rotation length.
     */
    private List<AdConfigInfo.ListBean> mAdConfigInfos;

    private volatile static RewardVideoAd mInstance;

    private RewardVideoAD rewardVideoAD;
    private boolean adLoaded;//视频是否加载完成
    private boolean videoCached;//视频素材是否下载完成
    private static final String TAG = "RewardVideoAd====";

    public RewardVideoAd(Activity activity) {
        this.activity = activity;
    }

    /**
     * Callbacks for the type 2 ad: onADLoad and onVideoCached set the readiness flags, and
     * onReward routes into the shared payout.
     */
    private RewardVideoADListener GDTRewardVideoADListener = new RewardVideoADListener() {
        //广告数据加载完成
        @Override
        public void onADLoad() {
            adLoaded = true;
        }

        /**
         * 视频素材缓存成功
         */
        @Override
        public void onVideoCached() {
            videoCached = true;
            L.e(TAG, "广点通----onVideoCached");
        }

        //广告展示
        @Override
        public void onADShow() {
            Log.i(TAG, "广点通----onADShow");
        }

        @Override
        public void onADExpose() {
            Log.i(TAG, "广点通----onADExpose");
        }

        //激励视频触发奖励的回调
        @Override
        public void onReward() {
            Log.i(TAG, "广点通----onReward");
            // The reward is paid from this callback, not from onVideoComplete or onADClose.
            postVideoReward();
        }

        //用户点击回调
        @Override
        public void onADClick() {
            Log.i(TAG, "广点通----onADClick");

        }

        @Override
        public void onVideoComplete() {
            L.e(TAG, "广点通----onVideoComplete: ");
        }

        //激励视频广告被关闭
        @Override
        public void onADClose() {
            // Reloading after a shown ad closes lets the next showGDTRewardVideo find an unshown
            // ad.
            L.e(TAG, "广点通----onADClose: ");

            //广告已展示过才重新加载
            if (rewardVideoAD != null && rewardVideoAD.hasShown()) {
                //hasShown 广告对象是否已展示过
                rewardVideoAD.loadAD();
            }
        }

        //激励视频广告异常信息的回调。
        @Override
        public void onError(AdError adError) {
            L.e(TAG, "广点通----onError: " + adError.getErrorMsg());
        }
    };

    public void init() {
        if (mAdConfigUtil == null) {
            mAdConfigUtil = new AdConfigUtil();
        }
        // Both outcomes call initRewardVideo, so a failed fetch still initializes from whatever
        // config configFail supplies; a null config is ignored.
        mAdConfigUtil.getAdConfig("task_gold_incentive_video", "time_task_gold_incentive_video", new AdListConfigListener() {
            @Override
            public void configSuccess(AdConfigInfo adConfigInfo) {
                initRewardVideo(adConfigInfo);
            }

            @Override
            public void configFail(AdConfigInfo adConfigInfo) {
                initRewardVideo(adConfigInfo);
            }
        });
    }

    private void initRewardVideo(AdConfigInfo adConfigInfo) {
        if (adConfigInfo == null) {
            return;
        }
        // Entries whose isInit is not "1" stay in the list, and loadAd still picks them. An
        // uninitialized type 1 entry then shows nothing, while an uninitialized type 2 entry falls
        // back to the type 1 ad if one exists. Type 3 entries are never preloaded; they load on
        // demand in requestRewardAd.
        mAdConfigInfos = adConfigInfo.getList();
        for (AdConfigInfo.ListBean listBean : mAdConfigInfos) {
            int type = listBean.getType();
            if (type == 1) {
                if (TextUtils.equals("1", listBean.getIsInit())) {
                    // The shared rewardAdInteractionListener is handed to the util, so its reward
                    // callbacks land in postVideoReward.
                    mTtRewardVideoUtil = new TTRewardVideoUtil(activity, rewardAdInteractionListener, listBean.getAdId());
                    mTtRewardVideoUtil.preloadTTAd();
                }
            }
            if (type == 2) {
                if (TextUtils.equals("1", listBean.getIsInit())) {
                    //1.初始化rewardVideoAD
                    rewardVideoAD = new RewardVideoAD(activity, listBean.getAdId(), GDTRewardVideoADListener);

                    //2.状态
                    adLoaded = false;
                    videoCached = false;

                    //3.loadAD() 加载广告数据，调用这个方法后，会发起广告请求。
                    rewardVideoAD.loadAD();
                }
            }
        }

    }

    /**
     * 签到入口展示激励视频
     */
    public void loadAdFromSign(boolean fromSign, ExtraRewardListener rewardListener) {
        // Resets the other sources and the reward flag before showing, so a reward goes to the
        // sign-in listener.
        isFromHome = false;
        isFromTiroRedPacket = false;
        this.mRewardListener = rewardListener;
        this.fromSign = fromSign;
        mIsOnReward = false;
        loadAd();
    }

    public void loadAdFromTiroRedPacket(boolean fromTiroRedPacket, ExtraRewardListener fromTiroRedPacketRewardListener) {
        // Sets only the red-packet source; a reward here reaches the listener with 0, the same as
        // sign-in.
        this.isFromTiroRedPacket = fromTiroRedPacket;
        isFromHome = false;
        this.fromSign = false;
        this.mRewardListener = fromTiroRedPacketRewardListener;
        loadAd();
    }

    public void loadAdFromHome(boolean fromHome, ExtraRewardListener fromHomeRewardListener) {
        // A home-sourced reward is uploaded to the server rather than given to the listener
        // directly; the listener later gets the server's gold amount.
        this.mIsOnReward = false;
        this.isFromTiroRedPacket = false;
        this.fromSign = false;
        this.isFromHome = fromHome;
        this.mRewardListener = fromHomeRewardListener;
        loadAd();
    }

    /**
     * 按保存的序号轮流选择广告平台展示激励视频
     */
    private void loadAd() {
        // The counter is stored through SpUtil under hzzt_task_sdk, so the rotation continues
        // across calls; -1 is taken as no saved value and becomes 0.
        int videoCounter = SpUtil.getShareInt(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", "sp_reward_video_type");
        if (videoCounter == -1) {
            videoCounter = 0;
        }

        // An empty or unset config returns before the counter is saved, so no rotation step is
        // used up.
        if (mAdConfigInfos == null || mAdConfigInfos.isEmpty()) {
            return;
        }
        // Example: with three entries and a saved counter of 4, index 4 % 3 = 1 picks the second
        // entry, and 5 is saved so the next call picks index 2.
        int videoTypeIndex = videoCounter % mAdConfigInfos.size();
        AdConfigInfo.ListBean listBean = mAdConfigInfos.get(videoTypeIndex);
        // Types outside 1 to 3 show nothing but still advance the counter below.
        if (listBean.getType() == 1) {
            L.e(TAG, "显示穿三甲，videoTypeIndex=" + videoTypeIndex);
            showCsjRewardVideo();
        } else if (listBean.getType() == 2) {
            L.e(TAG, "显示广点通，videoTypeIndex=" + videoTypeIndex);
            showGDTRewardVideo();
        } else if (listBean.getType() == 3) {
            L.e(TAG, "显示快手，videoTypeIndex=" + videoTypeIndex);
            requestRewardAd(listBean.getAdId());
        }
        // Saved after dispatch whether or not an ad actually appears, so a missing ad does not
        // make the same network get picked again next time.
        SpUtil.saveToShared(HzztSdkHelper.getInstance().getApplicationContext(), "hzzt_task_sdk", "sp_reward_video_type", videoCounter + 1);

    }

    private void showCsjRewardVideo() {
        // Does nothing when no type 1 entry was initialized, which also makes every fallback to
        // this method silent.
        if (mTtRewardVideoUtil != null) {
            mTtRewardVideoUtil.showTTRewardVideo();
        }
    }


    /**
     * 广点通激励视频广告
     */
    public void showGDTRewardVideo() {
        L.e(TAG, "showGDTRewardVideo: 显示广点通视频");

        // Only initRewardVideo clears adLoaded, so once any load has finished this branch is taken
        // and hasShown decides between showing and reloading.
        if (adLoaded) {//广告展示检查：广告成功加载

            if (rewardVideoAD != null && !rewardVideoAD.hasShown()) {//广告未展示过，直接展示
                rewardVideoAD.showAD();
            } else {

                // Inside this branch adLoaded is true, so the test reduces to a non-null ad that
                // has already been shown. The reload prepares the next turn, while the type 1 ad
                // covers this one.
                if ((rewardVideoAD != null && (!adLoaded || rewardVideoAD.hasShown()))) {
                    rewardVideoAD.loadAD();
                }
                showCsjRewardVideo();

                L.e(TAG, "广点通----此条广告已经展示过，请再次请求广告后进行广告展示！");
            }
        } else {//重新加载并改用穿山甲展示

            // The ad is not loaded yet, or was never created: a load is requested for later and
            // the type 1 ad is shown now.
            if (rewardVideoAD != null) {
                rewardVideoAD.loadAD();
            }
            showCsjRewardVideo();

            L.e(TAG, "广点通----此条广告已经展示过，请再次请求广告后进行广告展示！");
        }

    }


    /**
     * Reward callbacks for the type 1 ad; onAdClose preloads the next one so a later
     * showCsjRewardVideo has an ad ready.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

        @Override
        public void onAdShow() {
            Log.i(TAG, "穿山甲----激励视频显示");
        }

        @Override
        public void onAdVideoBarClick() {

        }

        @Override
        public void onAdClose() {
            L.e(TAG, "穿山甲----onAdClose");
            // mTtRewardVideoUtil is non-null here because this listener is passed only to it, in
            // initRewardVideo.
            mTtRewardVideoUtil.preloadTTAd();
            mIsOnReward = false;
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "穿山甲----rewardVideoAd complete");
        }

        @Override
        public void onVideoError() {

        }

        /**
         * 奖励验证回调
         * @param rewardVerify 是否达到了有效播放
         * @param rewardAmount 奖励的数量
         * @param rewardName 奖励的名称
         * @param errorCode 错误码
         * @param errorMsg 错误信息
         */
        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            Log.d(TAG, "穿山甲----onRewardVerify:" + rewardName + " amount:" + errorCode + " name:" + errorMsg);
            // Only a verified play pays; an unverified callback leaves mIsOnReward and the reward
            // untouched.
            if (rewardVerify) {
                mIsOnReward = true;
                postVideoReward();
            }
        }

        @Override
        public void onSkippedVideo() {
            L.e(TAG, "穿山甲----rewardVideoAd has onSkippedVideo");
        }
    };

    /**
     * Home takes precedence; sign-in and the new-user red packet notify their listener; with none
     * set, nothing is paid.
     */
    private void postVideoReward() {
        L.e(TAG, "发奖励isFromHome=" + isFromHome + ",fromSign=" + fromSign + ",mRewardListener=" + (mRewardListener == null));
        if (isFromHome) {//来自首页，上传金币
            L.e(TAG, "金币赚发奖励===");
            postRewardCoin(100);
            return;
        }
        L.e(TAG, "开始签到发奖励===");
        if ((fromSign || isFromTiroRedPacket) && mRewardListener != null) {//来自签到或新人红包，通知回调领取奖励

            L.e(TAG, "调用开始签到发奖励===");

            // These paths pass 0 gold, and the listener grants the reward itself.
            mRewardListener.obtainRewardSuccess(0);
        }
    }

    private void postRewardCoin(int coinNumber) {
        // The upload runs on the io scheduler and its result is observed on the Android main
        // thread, so obtainRewardSuccess runs on the main thread.
        HzztHttpClient.getInstance().getService(RewardVideoService.class)
                .uploadReward(HttpPareUtil.getHttpParams(null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean bean) {
                        L.e(TAG, "onSuccess: " + bean.toString());
                        // An error response, an unparsable body or a cleared listener delivers
                        // nothing, and onFail is empty, so the caller gets no callback on failure.
                        if (!bean.getError()) {
                            HzztGoldBean goldBean = bean.getJavaBean(HzztGoldBean.class);
                            if (mRewardListener != null && goldBean != null) {
                                mRewardListener.obtainRewardSuccess(goldBean.getGold());
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
    }


    /**
     * 快手激励视频广告
     */
    public void requestRewardAd(String videoId) {
        // An empty id returns without loading; a non-numeric id makes Long.parseLong throw
        // NumberFormatException.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }

        mPosId = Long.parseLong(videoId);

        mRewardVideoAd = null;
        KsScene scene = new KsScene.Builder(mPosId)
                .build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // The first returned ad is shown as soon as it loads; a load error or an empty
                // list shows nothing and gives no feedback.
                if (list != null && list.size() > 0) {
                    mRewardVideoAd = list.get(0);
                    showKsRewardVideoAd();
                }
            }
        });
    }

    private void showKsRewardVideoAd() {
        // An ad that isAdEnable rejects is not shown; the user sees a toast instead.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onPageDismiss() {
                }

                @Override
                public void onVideoPlayError(int code, int extra) {

                }

                @Override
                public void onVideoPlayEnd() {

                }

                @Override
                public void onVideoPlayStart() {

                }

                @Override
                public void onRewardVerify() {
                    postVideoReward();
                }
            });
            mRewardVideoAd.showRewardVideoAd(activity, null);
        } else {
            ToastUtil.showToast(activity, "暂无可用激励视频广告，请等待缓存加载或者重新刷新");
        }
    }


    /**
     * After this, home rewards are still uploaded but the result reaches no one, and sign-in or
     * red-packet rewards are dropped until a loadAdFrom* call sets a new listener.
     */
    public void clearExtraRewardListener() {
        if (mRewardListener != null) {
            mRewardListener = null;
        }
    }
}
