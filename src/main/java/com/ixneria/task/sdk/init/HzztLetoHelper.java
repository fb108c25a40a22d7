/*
 * Connects the app to the Leto mini-game SDK. It initialises the SDK, syncs the host user into the
 * SDK's account system before opening the game center, and installs a coin-minting hook. initLeto
 * hands the application to Leto.init, while startLeto and initMinGame work through
 * Leto.getInstance(). The minting hook sends each game's coin request to the backend through
 * RxJava: the request runs on the io scheduler and the result reaches the game on the main thread.
 * Every reply from the server also posts an EventBus string so gold displays can refresh.
 */
package com.ixneria.task.sdk.init;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.http.MinGameService;
import com.ledong.lib.leto.Leto;
import com.mgc.leto.game.base.MgcAccountManager;
import com.mgc.leto.game.base.bean.LoginResultBean;
import com.mgc.leto.game.base.listener.SyncUserInfoListener;
import com.mgc.leto.game.base.mgc.thirdparty.IMintage;
import com.mgc.leto.game.base.mgc.thirdparty.MintageRequest;
import com.mgc.leto.game.base.mgc.thirdparty.MintageResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HzztLetoHelper {

    /**
     * Log tag shared by the account-sync logs and the mint callback logs.
     */
    private static String TAG = "HzztLetoHelper";

    /**
     * 初始化
     *
     * @param mApplication
     */
    public static void initLeto(Application mApplication) {
        Leto.init(mApplication);
    }

    /**
     * 打开mingame游戏中心页面
     */
    public static void startLeto(Context mContext, String userId) {

         // The account sync and the game center both receive the context through this reference,
         // while the caller still holds mContext for the whole method.
         WeakReference<Context> weakReference = new WeakReference<>(mContext);

        Log.i(TAG, "访问方法：startGameCenter");
        //mingame账号同步
        String appid = HzztSdkHelper.getInstance().getAppid();
        // The SDK account id joins the app id and user id with a pipe, so appid "a1" and user "42"
        // become "a1|42". The listener only logs the result, and the game center is opened next
        // whatever it reports.
        MgcAccountManager.syncAccount(weakReference.get(), appid + "|" + userId, "", true, new SyncUserInfoListener() {
            @Override
            public void onSuccess(LoginResultBean loginData) {
                Log.i(TAG,"同步成功");
            }

            @Override
            public void onFail(String errCode, String message) {
                Log.i(TAG,"同步失败" + message);
            }
        });

        //打开游戏中心
        Leto.getInstance().startGameCenter(weakReference.get());
    }

    /**
     * 初始化mingame游戏，
     */
    public static void initMinGame() {
        // Each time a game asks for coins, the SDK calls requestMintage on this hook, and the game
        // learns the outcome only through request.notifyMintageResult.
        Leto.getInstance().setThirdpartyMintage(new IMintage() {
            @Override
            public void requestMintage(Context context, MintageRequest request) {

                // The request body holds the requested coins as "gold", the game id, and the
                // current time in milliseconds, and is wrapped by HttpPareUtil.getHttpParams
                // before upload.
                Map<String, Object> map = new HashMap<>();
                int coin = request.getCoin();
                map.put("gold", coin);
                map.put("gameId", request.getGameId());
                map.put("timestamp", System.currentTimeMillis());

                // Both callbacks below fill this single result object with the captured coin count
                // before handing it back.
                MintageResult result = new MintageResult();

                // Because of observeOn(mainThread), both callbacks, the EventBus post and the
                // notify to the game run on the main thread.
                HzztHttpClient.getInstance().getService(MinGameService.class)
                        .uploadReward(HttpPareUtil.getHttpParams(map))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonObserver<ResultBean>() {
                            @Override
                            public void onSuccess(ResultBean bean) {
                                L.e(TAG, "onSuccess: " + bean.toString());

                                // The refresh event below is posted whether or not the server set
                                // its error flag.
                                boolean error = bean.getError();
                                //刷新首页金币数据
                                EventBus.getDefault().post("update_gold_data");

                                // The game always receives the requested coin count. errCode is 0
                                // when the server accepts the request and 1 when its error flag is
                                // set, so a rejected request for 50 coins reports coin 50 with
                                // errCode 1.
                                result.setCoin(coin);
                                // 服务端拒绝（error）时告诉游戏失败
                                result.setErrCode(error ? 1 : 0);
                                request.notifyMintageResult(result);
                            }

                            @Override
                            public void onFail(String msg) {
                                // On a transport failure the game gets the requested coins with
                                // errCode 1, and no refresh event is posted.
                                result.setCoin(coin);
                                result.setErrCode(1);
                                request.notifyMintageResult(result);
                            }
                        });
            }
        });
    }
}
