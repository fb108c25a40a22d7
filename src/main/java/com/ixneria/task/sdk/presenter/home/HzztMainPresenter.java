/*
 * Fetches data from the attendLatestList endpoint for the main screen. The request carries no
 * request-specific parameters and goes through MainHomeService. On success the body is converted
 * to HzztCurrentInfo and passed to the IHzztMainView.
 */
package com.ixneria.task.sdk.presenter.home;

import android.content.Context;

import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.task.sdk.IView.home.IHzztMainView;
import com.ixneria.task.sdk.entity.home.HzztCurrentInfo;
import com.ixneria.task.sdk.http.MainHomeService;

public class HzztMainPresenter extends HzztBasePresenter {

    private IHzztMainView mIHzztMainView;

    public HzztMainPresenter(IHzztMainView view, Context context) {
        mIHzztMainView = view;
        mContext = context;
    }


    public void attendLatestList() {

        CommonObserver<ResultBean> mObserver = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                // Server-flagged errors and transport failures both reach onError here, so the
                // view cannot tell them apart.
                if (!resultBean.getError()) {
                    HzztCurrentInfo currentInfo = resultBean.getJavaBean(HzztCurrentInfo.class);
                    mIHzztMainView.attendLatestList(currentInfo);
                } else {
                    mIHzztMainView.onError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                mIHzztMainView.onError(message);
            }

        };

        execute(getService(MainHomeService.class)
                .attendLatestList(HttpPareUtil.getHttpParams(null)), mObserver);
    }
}
