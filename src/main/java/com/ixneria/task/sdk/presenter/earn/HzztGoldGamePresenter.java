/*
 * Sends gold-related requests and reports the results to one IGameGoldRewardCallBack. Video
 * rewards go through RewardVideoService, while game rewards, exchange info and the gold-to-cash
 * exchange go through GoldService. Each method builds its own observer, so the requests are
 * independent of one another. A reply flagged as an error goes to onRequestError, and a transport
 * failure goes to onError when a callback is set.
 */
package com.ixneria.task.sdk.presenter.earn;

import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.sdk.reward.http.RewardVideoService;
import com.ixneria.sdk.reward.video.entity.HzztGoldBean;
import com.ixneria.task.sdk.IView.earn.IGameGoldRewardCallBack;
import com.ixneria.task.sdk.entity.earn.GoldExchangeBean;
import com.ixneria.task.sdk.entity.earn.HzztCashBean;
import com.ixneria.task.sdk.http.GoldService;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传金币相关presenter
 */
public class HzztGoldGamePresenter extends HzztBasePresenter {
    private IGameGoldRewardCallBack mCallBack;

    public HzztGoldGamePresenter(IGameGoldRewardCallBack callBack) {
        super();
        this.mCallBack = callBack;
    }

    /**
     * Reports a video reward under the fixed task key mini_game_gold and forwards the gold value
     * the server returns. An error-free reply that does not parse produces no callback.
     */
    public void reportVideoGoldReward() {
        Map<String, Object> param = new HashMap<>();
        param.put("taskKey", "mini_game_gold");
        CommonObserver<ResultBean> resultBeanCommonObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                if (!resultBean.getError()) {
                    HzztGoldBean goldBean = resultBean.getJavaBean(HzztGoldBean.class);
                    if (goldBean != null){
                        mCallBack.onVideoGoldReward(goldBean.getGold());
                    }
                } else {
                    mCallBack.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                if (mCallBack != null) {
                    mCallBack.onError(message);
                }
            }
        };
        execute(getService(RewardVideoService.class).uploadReward(HttpPareUtil.getHttpParams(param)), resultBeanCommonObserver);

    }
    /**
     * 获取游戏金币奖励
     */
    public void reportGameGoldReward(String gold, String sceneKey) {
        // gold and sceneKey are sent exactly as given. An error-free reply carries nothing the
        // method reads, so onGameGoldReward is just a completion signal.
        Map<String, Object> param = new HashMap<>();
        param.put("gold", gold);
        param.put("sceneKey",sceneKey);
        CommonObserver<ResultBean> resultBeanCommonObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                if (!resultBean.getError()) {
                    mCallBack.onGameGoldReward();
                } else {
                    mCallBack.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                if (mCallBack != null) {
                    mCallBack.onError(message);
                }
            }
        };
        execute(getService(GoldService.class).getGameGoldReward(HttpPareUtil.getHttpParams(param)), resultBeanCommonObserver);
    }

    /**
     * Sends no parameters. The parsed GoldExchangeBean is passed whole to onGoldExchangeInfo, and
     * an unparsable body produces no callback.
     */
    public void getGoldExchangeInfo() {
        CommonObserver<ResultBean> resultBeanCommonObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                if (!resultBean.getError()) {
                    GoldExchangeBean exchangeBean = resultBean.getJavaBean(GoldExchangeBean.class);
                    if (exchangeBean != null) {
                        mCallBack.onGoldExchangeInfo(exchangeBean);
                    }
                } else {
                    mCallBack.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                if (mCallBack != null) {
                    mCallBack.onError(message);
                }
            }
        };
        execute(getService(GoldService.class).getGoldExchangeInfo(HttpPareUtil.getHttpParams(null)), resultBeanCommonObserver);
    }

    public void goldExchange(int gold) {
        Map<String, Object> param = new HashMap<>();
        // The amount is sent as a string, so 100 becomes "100", which matches how
        // reportGameGoldReward sends gold.
        param.put("gold",gold + "");
        CommonObserver<ResultBean> resultBeanCommonObserver = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                if (!resultBean.getError()) {
                    HzztCashBean cashBean = resultBean.getJavaBean(HzztCashBean.class);
                    if (cashBean!=null){
                        // Only the cash amount is taken from HzztCashBean and passed on. An
                        // unparsable body skips the callback.
                        mCallBack.onGoldExchange(cashBean.getAmount());
                    }
                } else {
                    mCallBack.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                if (mCallBack != null) {
                    mCallBack.onError(message);
                }
            }
        };
        execute(getService(GoldService.class).goldExchange(HttpPareUtil.getHttpParams(param)), resultBeanCommonObserver);
    }
}
