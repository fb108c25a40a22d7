/*
 * Lets the user bind a phone number to their account. The send-SMS link and the bind button each
 * validate the typed number before handing it to HzztBindPhonePresenter: first that it is not
 * empty, then that it passes StringUtils.isPhone. Results come back through the IBindPhoneView
 * callbacks. A successful send starts a countdown on the send link, and a successful bind posts an
 * event and closes the screen. The presenter is created in onCreate, and its countdown is
 * cancelled in onDestroy.
 */
package com.ixneria.task.sdk.ui.activities.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.utils.StringUtils;
import com.ixneria.core.utils.ToastUtil;
import com.ixneria.task.sdk.IView.mine.IBindPhoneView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.presenter.mine.HzztBindPhonePresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * @Describe 绑定手机号码
 */
public class HzztBindPhoneActivity extends HzztBaseActivity implements IBindPhoneView {

    private HzztBindPhonePresenter mBindPhonePresenter;
    private EditText mEtPhone;
    private EditText mEtSms;
    private TextView mTvSendSms;
    private Button mBindPhone;
    private boolean mIsSendSmsSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // All four views must be looked up before initListener runs, or attaching the click
        // listeners would throw on null views.
        mEtPhone = findViewById(R.id.et_input_phone);
        mEtSms = findViewById(R.id.et_input_sms);
        mTvSendSms = findViewById(R.id.tv_send_sms);
        mBindPhone = findViewById(R.id.btn_bind_phone);
        initData();
        initListener();
    }

    private void initData() {
        mBindPhonePresenter = new HzztBindPhonePresenter(this, this);
    }

    private void initListener() {
        mTvSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mEtPhone.getText().toString();
                // Emptiness is checked before format so each case gets its own toast, and no SMS
                // request is made for a number that fails either check.
                if (TextUtils.isEmpty(mobile)){
                    ToastUtil.showCenterToast(HzztBindPhoneActivity.this,"请输入手机号码！");
                    return;
                }
                if (!StringUtils.isPhone(mobile)){
                    ToastUtil.showCenterToast(HzztBindPhoneActivity.this,"请输入正确的手机号码！");
                    return;
                }
                mBindPhonePresenter.sendSms(mobile);
            }
        });

        mBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mEtPhone.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.showCenterToast(HzztBindPhoneActivity.this, "请输入手机号码！");
                    return;
                }
                if (!StringUtils.isPhone(mobile)) {
                    ToastUtil.showCenterToast(HzztBindPhoneActivity.this, "请输入正确的手机号码！");
                    return;
                }

                // The SMS code is only checked for being non-empty here, and only after the phone
                // number has passed both of its checks.
                String sms = mEtSms.getText().toString();
                if (TextUtils.isEmpty(sms)) {
                    ToastUtil.showCenterToast(HzztBindPhoneActivity.this, "请输入短信验证码！");
                    return;
                }
                mBindPhonePresenter.bindPhone(mobile, sms);
            }
        });
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onRequestError(String error) {

    }

    @Override
    public void sendSmsSuccess() {
        mIsSendSmsSuccess = true;
        // 180 * 1000 = 180000 ms, so the countdown runs for three minutes on the send-SMS link.
        mBindPhonePresenter.startCountTime(180 * 1000, mTvSendSms);
    }

    @Override
    public void bindPhoneSuccess() {
        // Subscribers on the default EventBus that listen for this plain string can refresh. The
        // screen then finishes, returning the user to the previous screen.
        EventBus.getDefault().post("update_mine_config");
        finish();
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before teardown so it stops updating mTvSendSms once the
        // activity is destroyed.
        mBindPhonePresenter.cancelCountDownTimer();
        super.onDestroy();
    }
}
