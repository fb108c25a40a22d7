/*
 * Requests the list of fast-task types, always for page 1, and hands the parsed TaskFastTypeBean
 * to IApplicationView.fastType. The call runs through the inherited execute with an observer that
 * reports every outcome to the view.
 */
package com.ixneria.task.sdk.presenter.earn;

import android.content.Context;

import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.task.sdk.IView.earn.IApplicationView;
import com.ixneria.task.sdk.entity.earn.TaskFastTypeBean;
import com.ixneria.task.sdk.http.EarnMoneyService;

import java.util.HashMap;
import java.util.Map;

public class TaskFastTypePresenter extends HzztBasePresenter {

    private static final String TAG = "ApplicationPresenter";
    private IApplicationView mApplicationView;

    public TaskFastTypePresenter(Context context, IApplicationView iApplicationView) {

        // Sets the inherited mContext and keeps the view that receives the request outcome.
        this.mContext = context;
        this.mApplicationView = iApplicationView;
    }

    public void getTaskFastType() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);

        CommonObserver observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                // Unlike the record presenters, success here depends only on getError(). The error
                // code is not compared, and the bean reaches the view as getJavaBean returns it,
                // with no empty-list check.
                if (!resultBean.getError()) {
                    TaskFastTypeBean applicationBean = resultBean.getJavaBean(TaskFastTypeBean.class);
                    mApplicationView.fastType(applicationBean);
                } else {
                    mApplicationView.onRequestError(resultBean.getMsg());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                // The base failure handling runs first, then the message goes to the view.
                super.onFail(errorMsg);
                mApplicationView.onError(errorMsg);
            }
        };
        execute(getService(EarnMoneyService.class).getTaskFastType(HttpPareUtil.getHttpParams(params)), observer);
    }
}
