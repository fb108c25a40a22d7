/*
 * Runs the phone-binding screen: it asks the server to send an SMS code, then binds the phone with
 * that code, and reports each result to IBindPhoneView. Each request builds a parameter map, wraps
 * it with HttpPareUtil.getHttpParams, and runs the MineService call through the inherited execute
 * with a CommonObserver. A reply whose error flag is false shows the server message and notifies
 * the view. An error reply only shows the message, and a transport failure shows the failure text.
 * A CountDownTimer kept in a field drives a TextView countdown until cancelCountDownTimer stops
 * it.
 */
package com.ixneria.task.sdk.presenter.mine;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.utils.L;
import com.ixneria.task.sdk.IView.mine.IBindPhoneView;
import com.ixneria.task.sdk.http.MineService;

import java.util.HashMap;
import java.util.Map;

public class HzztBindPhonePresenter extends HzztBasePresenter {
    private static final String TAG = "BindPhonePresenter==";
    private IBindPhoneView mBindPhoneView;
    /**
     * Kept only so cancelCountDownTimer can stop it; each startCountTime call overwrites the
     * reference with the new timer.
     */
    private CountDownTimer mCountDownTimer;


    public HzztBindPhonePresenter(Context context, IBindPhoneView iBindPhoneView) {
        mBindPhoneView = iBindPhoneView;
        this.mContext = context;
    }


    /**
     * The phone number is sent under key "phone" without checking. Both reply branches show the
     * server message, but only a reply with error false goes on to call sendSmsSuccess.
     */
    public void sendSms(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);

        CommonObserver<ResultBean> commonObserver = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                L.e(TAG, "onSuccess: " + resultBean.toString());
                if (!resultBean.getError()) {
                    showMessage(resultBean.getMsg());
                    mBindPhoneView.sendSmsSuccess();
                } else {
                    showMessage(resultBean.getMsg());
                }

            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                showMessage(msg);
            }
        };
        execute(getService(MineService.class).sendSms(HttpPareUtil.getHttpParams(map)), commonObserver);
    }


    /**
     * Sends the phone and the code under "code"; bindPhoneSuccess is called only when the reply's
     * error flag is false, after its message is shown.
     */
    public void bindPhone(String phone, String smsCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", smsCode);

        CommonObserver<ResultBean> commonObserver = new CommonObserver<ResultBean>() {

            @Override
            public void onSuccess(ResultBean resultBean) {
                super.onSuccess(resultBean);
                if (!resultBean.getError()) {
                    showMessage(resultBean.getMsg());
                    mBindPhoneView.bindPhoneSuccess();
                } else {
                    showMessage(resultBean.getMsg());
                }

            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                showMessage(msg);
            }
        };
        execute(getService(MineService.class).bindPhone(HttpPareUtil.getHttpParams(map)), commonObserver);
    }


    /**
     * mContext must be an Activity, because every tick casts it. A negative duration returns
     * before any timer is made, which leaves an earlier timer untouched.
     */
    public void startCountTime(long millisInFuture, final TextView textView) {
        if (millisInFuture < 0) {
            return;
        }
        // Ticking every 500 ms keeps the whole-second label from skipping a value. Dividing by
        // 1000 truncates, so 1999 ms left shows "1s".
        mCountDownTimer = new CountDownTimer(millisInFuture, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabled again on every tick, so the view can't be tapped to request a code
                // until onFinish enables it.
                textView.setEnabled(false);
                // Only the label update is skipped once the Activity is finishing; the disable
                // above still runs.
                if (!((Activity) mContext).isFinishing()) {
                    textView.setText(String.valueOf((millisUntilFinished / 1000)) + "s");
                }

            }

            @Override
            public void onFinish() {
                L.e(TAG, "onFinish: ");
                textView.setText("重新获取");
                textView.setEnabled(true);
            }
        };
        mCountDownTimer.start();
    }


    /**
     * Setting the field to null after cancel makes a second call do nothing.
     */
    public void cancelCountDownTimer() {
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }


}
