/*
 * Process-wide entry point that starts the SDK in stages. init stores the Application and starts
 * HZSDK. Only when HZSDK reports success does initYwSdk run: it reads the invite code and channel
 * id, starts JPush, then loads the app-id config on an IO thread. Once that config arrives on the
 * main thread, it sets up the remaining ad, game, share and web-view libraries, some on a thread
 * pool and some on the main thread. setDebug works on its own and switches logging in four
 * libraries together.
 */
package com.ixneria.task.sdk;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.hz.sdk.core.api.HZParameter;
import com.hz.sdk.core.api.HZSDK;
import com.hz.sdk.core.api.HZSDKInitListener;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.entity.HzztSdkConfigInfo;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.ReadAppIdConfigUtil;
import com.ixneria.core.utils.ThreadPoolUtil;
import com.ixneria.task.sdk.init.HzztLetoHelper;
import com.ixneria.task.sdk.init.KsAdSDKInitUtil;
import com.ixneria.task.sdk.init.LoginHelper;
import com.ixneria.task.sdk.init.RewardVideoUtil;
import com.ixneria.task.sdk.init.X5WebViewHelper;
import com.ixneria.task.sdk.init.YiLanHelper;
import com.mgc.leto.game.base.trace.LetoTrace;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description: 亿玩 SDK 实例
 */
public class HzztSdk {
    /**
     * Set in initYwSdk after HZSDK succeeds and null until then. The channel id is later read by
     * the Umeng setup task on a pool thread.
     */
    private String mInviteCode;
    private String mChannelId;

    private HzztSdk() {
    }

    public static HzztSdk getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once even under concurrent calls.
     */
    private static class SingletonHolder {
        private static final HzztSdk INSTANCE = new HzztSdk();
    }

    /**
     * 初始化SDK
     *
     * @param application
     */
    public void init(final Application application) {
        // The context is stored before HZSDK.init, so it is set even when HZSDK later fails.
        HzztSdkHelper.getInstance().setContext(application);
        //先初始化 HZSDK
        HZSDK.init(application, new HZSDKInitListener() {
            @Override
            public void onSuccess() {
                Log.e("myTest", "初始化成功");
                // Everything else depends on this callback: if HZSDK fails, onFail only logs, and
                // no other library below is ever initialized.
                initYwSdk(application);
            }

            @Override
            public void onFail(String s) {
                Log.e("myTest", "初始化失败, " + s);
            }
        });
    }

    /**
     * 初始化亿玩 SDK
     *
     * @param application
     */
    private void initYwSdk(final Application application) {
        // Read after HZSDK reports success, because these values come from HZParameter.
        mInviteCode = HZParameter.getInviteCode(application);
        mChannelId = HZParameter.getChannelId();
        HzztSdkHelper.getInstance().init(HZParameter.getChannelId(), mInviteCode);
        //极光推送
        JPushInterface.init(application);
        L.e("hzzt==", "开始初始化");

        // If readConfig returns null, nothing is emitted and none of the third-party setups in
        // onNext run. An exception thrown in subscribe is routed by RxJava to the observer's
        // onError instead.
        Observable.create(new ObservableOnSubscribe<HzztSdkConfigInfo>() {
            @Override
            public void subscribe(ObservableEmitter<HzztSdkConfigInfo> emitter) throws Exception {
                HzztSdkConfigInfo configInfo = ReadAppIdConfigUtil.readConfig(application);
                // The config is stored on the helper before it is emitted, so code that reads it
                // from HzztSdkHelper sees it no later than the onNext handlers do.
                if (null != configInfo) {
                    HzztSdkHelper.getInstance().setHzztConfigInfo(configInfo);
                    emitter.onNext(configInfo);
                }
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<HzztSdkConfigInfo>() {
                    // Runs on the main thread because of observeOn(mainThread). The calls after
                    // the Runnable run right away, without waiting for the pool task.
                    @Override
                    public void onNext(final HzztSdkConfigInfo hzztSdkConfigInfo) {
                        super.onNext(hzztSdkConfigInfo);
                        // Umeng and YiLan setup run off the main thread. The mChannelId they use
                        // is the value initYwSdk stored earlier on the main thread.
                        ThreadPoolUtil.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                //初始化友盟分享
                                LoginHelper.initUmeng(application, mChannelId, hzztSdkConfigInfo.getWeixinAppId(),
                                        hzztSdkConfigInfo.getWeixinSecretKey(),
                                        hzztSdkConfigInfo.getQqAppId(), hzztSdkConfigInfo.getQqSecretKey());
                                //初始化益览
                                YiLanHelper.initYLUI(application, hzztSdkConfigInfo.getYiAccessKey(), hzztSdkConfigInfo.getYiAccessToken());
                            }
                        });

                        //初始化乐图
                        HzztLetoHelper.initLeto(application);
                        //初始化头条广点通广告
                        RewardVideoUtil.init(application, hzztSdkConfigInfo.getTtAppId(), hzztSdkConfigInfo.getGdtAppId());
                        //加载TBS内核
                        X5WebViewHelper.init(application);
                        //快手联盟
                        KsAdSDKInitUtil.initSDK(application, hzztSdkConfigInfo.getKsAppId());
                    }
                });
    }

    /**
     * 设置日志打印
     *
     * @param debug
     */
    public void setDebug(boolean debug) {
        // Can be called before or after init; it only toggles log output in the SDK helper, Leto,
        // Umeng and JPush.
        HzztSdkHelper.getInstance().setDebug(debug);
        LetoTrace.setDebugMode(debug);
        UMConfigure.setLogEnabled(debug);
        JPushInterface.setDebugMode(debug);    //设置开启日志,发布时请关闭日志
    }


}
