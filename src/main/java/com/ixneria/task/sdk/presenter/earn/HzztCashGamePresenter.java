/*
 * Reports a game cash reward, made of an amount and a scene key, to the backend and passes the
 * outcome to an optional callback. It calls onGameCashReward when the error flag is false,
 * onRequestError with the server message when it is true, and onError on a transport failure.
 * Every callback call is guarded, so with a null callback the result is dropped.
 */
package com.ixneria.task.sdk.presenter.earn;

import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.task.sdk.IView.earn.IGameCashRewardCallBack;
import com.ixneria.task.sdk.http.CashService;

import java.util.HashMap;
import java.util.Map;

public class HzztCashGamePresenter extends HzztBasePresenter {

    private IGameCashRewardCallBack mCallBack;

    public HzztCashGamePresenter(IGameCashRewardCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * 上报游戏现金奖励
     *
     * @param amount
     * @param sceneKey
     */
    public void reportGameCashReward(String amount, String sceneKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("amount", amount);
        map.put("sceneKey", sceneKey);
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean bean) {
                if (!bean.getError()) {
                    if (mCallBack != null) {
                        mCallBack.onGameCashReward();
                    }
                } else if (mCallBack != null) {
                    mCallBack.onRequestError(bean.getMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                if (mCallBack != null) {
                    mCallBack.onError(msg);
                }
            }
        };
        // The parameters are wrapped by HttpPareUtil.getHttpParams before the CashService call,
        // and execute runs the request with the observer above.
        execute(getService(CashService.class).reportGameCashReward(HttpPareUtil.getHttpParams(map)), observer);
    }


}
