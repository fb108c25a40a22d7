/*
 * WzBindPhoneFragment is the screen for binding a phone number. The user types a phone number,
 * asks for an SMS code, types the code and then submits. The click listeners check the input
 * first, then pass the work to HzztBindPhonePresenter. The presenter reports back through the
 * IBindPhoneView callbacks sendSmsSuccess and bindPhoneSuccess. The presenter is created in
 * initData, and the listeners only use it when a click happens. On success, the fragment posts an
 * event and goes back to the previous screen. The SMS countdown is cancelled whenever the fragment
 * becomes invisible.
 */
package com.ixneria.game.sdk.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneria.core.utils.StringUtils;
import com.ixneria.core.utils.ToastUtil;
import com.ixneria.game.sdk.R;
import com.ixneria.game.sdk.base.WzBaseFragment;
import com.ixneria.game.sdk.constants.FragmentId;
import com.ixneria.game.sdk.manager.FragmentMgr;
import com.ixneria.core.widget.HzztToolBar;
import com.ixneria.task.sdk.IView.mine.IBindPhoneView;
import com.ixneria.task.sdk.presenter.mine.HzztBindPhonePresenter;

import org.greenrobot.eventbus.EventBus;

public class WzBindPhoneFragment extends WzBaseFragment implements IBindPhoneView {
    private TextView mBindPhone, mTvSendSms;
    private EditText mEtSms, mEtPhone;
    private HzztToolBar mBindTitle;
    private HzztBindPhonePresenter mBindPhonePresenter;
    private boolean mIsSendSmsSuccess;

    /**
     * Sets the inherited tag to the BIND_PHONE string.
     */
    public WzBindPhoneFragment() {
        tag = FragmentId.BIND_PHONE.getValue();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_wz_bind_phone_fragment;
    }

    @Override
    protected void initView() {
        mEtPhone = (EditText) findViewById(R.id.et_input_phone);
        mEtSms = (EditText) findViewById(R.id.et_input_sms);
        mTvSendSms = (TextView) findViewById(R.id.tv_send_sms);
        mBindPhone = (TextView) findViewById(R.id.btn_bind_phone);
        mBindTitle = (HzztToolBar) findViewById(R.id.bind_title);
    }

    @Override
    protected void initData() {
        // Passes this fragment as the view, so the presenter's results come back to the callbacks
        // below. The click handlers and onFragmentInVisible assume this field is not null.
        mBindPhonePresenter = new HzztBindPhonePresenter(getActivity(), this);
    }

    @Override
    protected void initListener() {
        // Calls super first so any listener setup in the base class still runs.
        super.initListener();
        mBindTitle.setOnBackClickListener(new HzztToolBar.OnBackClickListener() {
            @Override
            public void onClick(ImageView v) {
                FragmentMgr.getInstance().toLast();
            }
        });
        mTvSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mEtPhone.getText().toString();
                // The empty check comes before the format check, so a blank field gets its own
                // message instead of the invalid-number message.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showCenterToast(getActivity(), "请输入手机号码！");
                } else if (!StringUtils.isPhone(phone)) {
                    ToastUtil.showCenterToast(getActivity(), "请输入正确的手机号码！");
                } else {
                    mBindPhonePresenter.sendSms(phone);
                }
            }
        });

        mBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mEtPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showCenterToast(getActivity(), "请输入手机号码！");
                } else if (!StringUtils.isPhone(phone)) {
                    ToastUtil.showCenterToast(getActivity(), "请输入正确的手机号码！");
                } else {
                    // The code is only read after the phone number passes both checks. An empty
                    // code stops the bind request.
                    String sms = mEtSms.getText().toString();
                    if (TextUtils.isEmpty(sms)) {
                        ToastUtil.showCenterToast(getActivity(), "请输入短信验证吗！");
                    } else {
                        mBindPhonePresenter.bindPhone(phone, sms);
                    }
                }
            }
        });

    }

    @Override
    public void sendSmsSuccess() {
        mIsSendSmsSuccess = true;
        // 3 * 60 * 1000L = 180000 ms, a three-minute countdown that the presenter runs on the
        // send-SMS button.
        mBindPhonePresenter.startCountTime(3 * 60 * 1000L, mTvSendSms);
    }

    @Override
    public void bindPhoneSuccess() {
        // Posts the plain string "update_mine_config" before leaving, so EventBus subscribers to
        // that string can refresh their data.
        EventBus.getDefault().post("update_mine_config");
        FragmentMgr.getInstance().toLast();
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        // Stops any countdown started in sendSmsSuccess once this fragment is no longer visible.
        mBindPhonePresenter.cancelCountDownTimer();
    }
}
