/*
 * Runs social login and the customer-contact lookup through the base presenter's getService and
 * execute, turning each ResultBean into a caller callback. login picks the WeChat or QQ endpoint
 * from the type constant, then reports either a parsed UserInfo or a failure string through the
 * given HttpResponse. getContactCustomer only logs its response. The Activity passed to the
 * constructor also becomes the base class's mContext.
 */
package com.ixneria.sdk.login.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.utils.JsonUtils;
import com.ixneria.core.utils.L;
import com.ixneria.sdk.login.entity.UserInfo;
import com.ixneria.sdk.login.http.LoginService;

import java.util.Map;

public class LoginPresenter extends HzztBasePresenter {

    private Activity mActivity;

    public static final int TYPE_LOGIN_WECHAT = 1;
    public static final int TYPE_LOGIN_QQ = 2;

    public LoginPresenter(Activity activity) {
        this.mActivity = activity;
        mContext = mActivity;
    }

    /**
     * A type other than TYPE_LOGIN_WECHAT or TYPE_LOGIN_QQ sends no request, so httpResponse is
     * never called. The map is logged as JSON before sending.
     */
    public void login(Map<String, Object> map, int type, HttpResponse<UserInfo> httpResponse) {
        L.e("LoginPresenter===", JsonUtils.parseObj2Json(map));
        CommonObserver observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean bean) {
                super.onSuccess(bean);
                L.e("LoginPresenter===", bean.toString());
                // No error flag counts as success only if the body parses to UserInfo; otherwise
                // the server message goes to onFail.
                if (!bean.getError()) {
                    UserInfo userInfo = bean.getJavaBean(UserInfo.class);
                    if (userInfo == null) {
                        httpResponse.onFail(bean.getMsg());
                    } else {
                        httpResponse.onSuccess(userInfo);
                    }

                } else {
                    // For error code 200046 the caller gets the code itself instead of the
                    // message, so it can tell that case apart by comparing the string.
                    if (TextUtils.equals("200046", bean.getErrCode())) {
                        httpResponse.onFail(bean.getErrCode());
                    } else {
                        httpResponse.onFail(bean.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                // Failures at the observer level reach the caller with the observer's message.
                httpResponse.onFail(msg);
            }
        };
        if (type == TYPE_LOGIN_WECHAT) {
            execute(getService(LoginService.class).wechatLogin(map), observer);
        }

        if (type == TYPE_LOGIN_QQ) {
            execute(getService(LoginService.class).qqLogin(map), observer);
        }
    }

    /**
     * Sends the customer-contact request; the response is only logged, and no result is passed to
     * any caller.
     */
    public void getContactCustomer() {
        CommonObserver observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean bean) {
                super.onSuccess(bean);
                L.e("LoginPresenter===", bean.toString());
                bean.getErrCode();
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
            }
        };
        execute(getService(LoginService.class).getContactCustomer(), observer);
    }
}
