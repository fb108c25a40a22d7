/*
 * Loads the task-type sort data for the earn screen and passes the result to an IEarnTypeSortView.
 * taskTypeSort takes the shared common parameters and wraps them with HttpPareUtil. It then runs
 * the EarnMoneyService call through the base presenter's execute, and the observer sends each
 * reply or failure to exactly one view callback.
 */
package com.ixneria.task.sdk.presenter.earn;

import android.content.Context;

import com.hz.sdk.core.bll.ParameterManager;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.IView.earn.IEarnTypeSortView;
import com.ixneria.task.sdk.entity.earn.EarnSortInfo;
import com.ixneria.task.sdk.http.EarnMoneyService;

import java.util.Map;

public class HzztEarnTypePresenter extends HzztBasePresenter {
    private IEarnTypeSortView mSortView;

    public HzztEarnTypePresenter(Context context, IEarnTypeSortView view) {
        super();
        this.mContext = context;
        this.mSortView = view;
    }

    public void taskTypeSort(){
        Map<String, Object> param = ParameterManager.getCommonParams();
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e("HzztEarnTypePresenter==",resultBean.toString());
                // There are three outcomes. A parsed EarnSortInfo goes to earnSortSuccess. An
                // error-free reply whose body does not parse goes to onError with the server
                // message. A reply flagged as an error goes to onRequestError.
                if (!resultBean.getError()) {
                    EarnSortInfo sortInfo = resultBean.getJavaBean(EarnSortInfo.class);
                    if (sortInfo != null){
                        mSortView.earnSortSuccess(sortInfo);
                    }else{
                        mSortView.onError(resultBean.getMsg());
                    }
                } else {
                    mSortView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                L.e("HzztGoldPresenter==",message);
                // A transport failure also reaches the view through onError, the same callback
                // used for an unparsable body, so the callback alone does not tell the two cases
                // apart.
                mSortView.onError(message);
            }
        };
        execute(getService(EarnMoneyService.class).taskTypeSort(HttpPareUtil.getHttpParams(param)),observer);
    }
}
