/*
 * Requests the short-video configuration and reports earned gold, then routes each response to the
 * view. In both requests a response whose error flag is false is success, a response flagged as an
 * error passes its message to onRequestError, and a failed request goes to onError.
 */
package com.ixneria.sdk.yilan.http.presenter;

import android.app.Activity;

import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.sdk.yilan.entity.YiLanConfigInfo;
import com.ixneria.sdk.yilan.http.IView.IYiLanView;
import com.ixneria.sdk.yilan.http.YiLanService;

import java.util.HashMap;
import java.util.Map;

/**
 * 刷小视频：获取配置、上报金币
 */
public class YiLanPresenter extends HzztBasePresenter {
    private IYiLanView mView;

    public YiLanPresenter(Activity activity, IYiLanView view) {
        // mContext is inherited from the base presenter and must be set before execute runs.
        mContext = activity;
        mView = view;
    }

    /**
     * 获取小视频配置
     */
    public void videoConfig() {
        // The config request sends an empty parameter map after passing it through
        // HttpPareUtil.getHttpParams.
        execute(getService(YiLanService.class).videoConfig(HttpPareUtil.getHttpParams(new HashMap<String, Object>())),
                new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        if (!resultBean.getError()) {
                            // The result body is converted to YiLanConfigInfo before it is handed
                            // to the view.
                            mView.getYiLanConfig(resultBean.getJavaBean(YiLanConfigInfo.class));
                        } else {
                            mView.onRequestError(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String errMsg) {
                        mView.onError(errMsg);
                    }
                });
    }

    /**
     * 上报金币奖励
     */
    public void uploadVideoReward(int gold) {
        Map<String, Object> map = new HashMap<>();
        // The earned amount is sent under the key "gold".
        map.put("gold", gold);
        execute(getService(YiLanService.class).uploadVideoReward(HttpPareUtil.getHttpParams(map)),
                new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        if (!resultBean.getError()) {
                            mView.upLoadRewardSuccess();
                        } else {
                            mView.onRequestError(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String errMsg) {
                        mView.onError(errMsg);
                    }
                });
    }
}
