/*
 * Runs the SDK login screen. On creation it builds a LoginPresenter, wires the four click targets
 * and asks for location, storage and phone-state permissions. WeChat login starts only once
 * mAllPermission is true; otherwise a dialog sends the user to the settings page, and
 * onActivityResult rechecks the denied list on return. WeChat and QQ both go through
 * UMShareAPI.getPlatformInfo, copy the profile into a map and pass it to login, which calls the
 * presenter and, given a user id, stores it and opens the main activity. A second back press
 * within two seconds closes all registered activities.
 */
package com.ixneria.sdk.login.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixneria.core.Constants;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.permission.OnPermission;
import com.ixneria.core.permission.XXPermissions;
import com.ixneria.core.utils.ActivityUtils;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.ToastUtil;
import com.ixneria.core.widget.CustomProgressDialog;
import com.ixneria.core.widget.PermissionRefuseDialog;
import com.ixneria.sdk.login.R;
import com.ixneria.sdk.login.entity.UserInfo;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.sdk.login.presenter.LoginPresenter;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1.实现当前Activity的业务逻辑
 * 1> 授权登陆
 * 1> 显示服务协议或者注册协议
 */
public class HzztLoginActivity extends HzztBaseActivity {

    private static final String TAG = "LoginActivity===";
    //微信登陆
    private FrameLayout mWeChatLogin;
    //QQ登陆
    private FrameLayout mQqLogin;
    //联系客服
    private TextView mTvContact;
    //用户协议
    private TextView mTvAgreement;
    private LoginPresenter mLoginPresenter;
    /**
     * Requested together at startup, but only the WeChat button checks that all of them were
     * granted.
     */
    private String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Request code returned by XXPermissions.startPermissionActivity; onActivityResult compares
     * against it to tell the return from the settings page apart from UMeng results.
     */
    private int mRequestCode;
    /**
     * 判断是否获取到权限
     **/
    private boolean mAllPermission;
    /**
     * Holds the denied list from the latest noPermission callback, cleared and refilled each time.
     * It is used both to open the settings page and to recheck on return.
     */
    private List<String> deniedPermission = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    /**
     * Number of showLoading calls not yet matched by hideLoading; the dialog is dismissed only
     * when it falls to zero or below.
     */
    private int mProgressCount;
    private PermissionRefuseDialog mPermissionRefuseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hzzt_login);
        setStatusBar();
        // Registered so that finishAllActivity on the back-press path closes this screen as well;
        // onDestroy removes it again.
        ActivityUtils.addActivity(this);
        initView();
    }

    private void initView() {
        mLoginPresenter = new LoginPresenter(this);
        mWeChatLogin = findViewById(R.id.wechat_auth_login);
        mQqLogin = findViewById(R.id.qq_auth_login);
        mTvContact = findViewById(R.id.contact_service);
        mTvAgreement = findViewById(R.id.user_agreement);
        initListener();
        // Asked after the listeners are set, so the buttons already respond while the request is
        // pending; mAllPermission stays false until hasPermission reports every permission
        // granted.
        requestPermissions(needPermissions);
    }

    private void requestPermissions(String[] needPermissions) {
        XXPermissions.with(this).permission(needPermissions).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                // isAll is false when only some were granted, for example location granted but
                // phone state denied, so the WeChat button keeps showing the refusal dialog.
                mAllPermission = isAll;
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                deniedPermission.clear();
                deniedPermission.addAll(denied);
                // Copies the denied list into an array so that only those permissions are asked
                // for again.
                String[] permissions = new String[denied.size()];
                for (int i = 0; i < denied.size(); i++)
                    permissions[i] = denied.get(i);
                // 永久拒绝时不再申请（否则会无限循环），点击微信登录时引导去设置页
                if (!quick)
                    requestPermissions(permissions);
            }
        });
    }

    /**
     * 事件监听
     */
    private void initListener() {
        //微信第三方登陆
        mWeChatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When any requested permission is missing, shows the settings dialog instead of
                // starting WeChat authorization.
                if (!mAllPermission) {
                    refusePermission();
                } else {
                    wechatLogin();
                }
            }
        });
        //QQ第三方登陆
        mQqLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qqLogin();
            }
        });

        //联系我们
        mTvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToContactService();
            }
        });

        //用户协议
        mTvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToUserAgreement();
            }
        });
    }

    private void refusePermission() {
        mPermissionRefuseDialog = new PermissionRefuseDialog(this);
        mPermissionRefuseDialog.showDialog();
        mPermissionRefuseDialog.setTvCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPermissionRefuseDialog.disMissDialog();
            }
        });
        mPermissionRefuseDialog.setTvGetPermissionListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPermissionRefuseDialog.disMissDialog();
                        // Keeps the returned code so onActivityResult can recognise the return
                        // from the settings page and recompute mAllPermission from
                        // deniedPermission.
                        mRequestCode = XXPermissions.startPermissionActivity(HzztLoginActivity.this, deniedPermission);
                    }
                }
        );
    }

    /**
     * qq第三方登陆逻辑
     */
    private void qqLogin() {
        UMShareConfig config = new UMShareConfig();
        // Makes UMeng run authorization on every profile fetch, before the profile is returned.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        UMShareAPI.get(this).getPlatformInfo(
                HzztLoginActivity.this,
                SHARE_MEDIA.QQ,
                new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        L.e(TAG, "onStart: " + platform.getName());
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        // Renames UMeng's profile keys to the names sent to the server, for
                        // example "name" becomes nickName and "iconurl" becomes avatar. Keys
                        // missing from data are stored as null values.
                        Map<String, Object> map = new HashMap<>();
                        map.put("openid", data.get("openid"));
                        map.put("nickName", data.get("name"));
                        map.put("avatar", data.get("iconurl"));
                        map.put("sex", data.get("gender"));
                        map.put("province", data.get("province"));
                        map.put("city", data.get("city"));
                        map.put("unionid", data.get("unionid"));
                        map.put("vip", data.get("vip"));
                        map.put("level", data.get("level"));
                        // Login shows the progress dialog and sends this map with the QQ login
                        // type.
                        login(map, LoginPresenter.TYPE_LOGIN_QQ);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                        L.e(TAG, "onError: " + platform.getName() + throwable.getMessage());
                        ToastUtil.showLong(HzztLoginActivity.this, platform.getName() + "授权失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        L.e(TAG, "onCancel: " + platform.getName());
                        ToastUtil.showLong(HzztLoginActivity.this, platform.getName() + "您已取消授权");
                    }
                });
    }

    /**
     * 跳转到注册协议页面
     */
    public void goToUserAgreement() {
        Intent intent = new Intent(this, TaskWebViewActivity.class);
        // The agreement page address is passed under the "url" extra.
        intent.putExtra("url", Constants.UrlConstants.USER_PROTOCOL_URL);
        startActivity(intent);
    }

    /**
     * 跳转到联系我们页面
     */
    public void goToContactService() {
        skipToQQ();
    }

    /**
     * 跳转QQ
     */
    private void skipToQQ() {
        if (isQQClientAvailable()) {
            String qqUrl = "mqqwpa://im/chat?chat_type=crm&uin=123456789&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
            Uri uri = Uri.parse(qqUrl);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            // Starts the chat only when an installed activity can handle the link; otherwise
            // nothing happens and no message is shown.
            if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                startActivity(intent);
            }
        } else {
            ToastUtil.showCenterToast(this, "您的QQ版本过低或您当前未安装QQ，请安装最新版QQ后再试");
        }
    }

    /**
     * 判断qq是否可用
     */
    private boolean isQQClientAvailable() {
        final PackageManager packageManager = getPackageManager();
        // Scans every installed package name. Any name that contains the QQ package string counts
        // as a match, so packages with a longer name that includes it also pass.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.contains("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 微信第三方登陆逻辑
     */
    private void wechatLogin() {
        Log.i("123-", "获取微信信息");
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        UMShareAPI.get(this).getPlatformInfo(
                HzztLoginActivity.this,
                SHARE_MEDIA.WEIXIN,
                new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        Log.i("123--onStart-", platform.getName());
                    }


                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("openid", data.get("openid"));
                        map.put("nickName", data.get("name"));
                        map.put("avatar", data.get("iconurl"));
                        map.put("sex", data.get("gender"));
                        // Unlike the QQ map, this one adds country and a fixed inviteCode and
                        // leaves out vip and level.
                        map.put("country", data.get("country"));
                        map.put("province", data.get("province"));
                        map.put("city", data.get("city"));
                        map.put("unionid", data.get("unionid"));
                        map.put("inviteCode", "12335");
                        login(map, LoginPresenter.TYPE_LOGIN_WECHAT);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                        Log.i("123-", platform.getName() + throwable.getMessage());
                        ToastUtil.showLong(HzztLoginActivity.this, platform.getName() + "授权失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        Log.i("123-", platform.getName());
                        ToastUtil.showLong(HzztLoginActivity.this, "您已取消授权");
                    }
                });
    }

    /**
     * 处理权限设置页返回结果，其余交给友盟处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A match means the user came back from the permission settings page, and only the
        // permissions denied earlier are checked again.
        if (requestCode == mRequestCode) {
            mAllPermission = XXPermissions.hasPermission(this, deniedPermission);
        } else {
            // Every other result is passed to UMeng, which uses it to finish WeChat and QQ
            // authorization.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 登录接口
     *
     * @param map       参数
     * @param loginType 登录类型
     */
    private void login(Map<String, Object> map, final int loginType) {
        // Raises mProgressCount. Each callback below calls hideLoading once to balance it.
        showLoading();
        mLoginPresenter.login(map, loginType, new HttpResponse<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                hideLoading();
                // Success needs a non-empty app user id. A null UserInfo or an empty id is
                // reported as a failed login.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getAppUserId())) {
                    HzztSdkHelper.getInstance().setAppUserId(userInfo.getAppUserId());
                    try {
                        // The main activity is loaded by name with no compile-time reference. If
                        // the class cannot be found, the error is only printed and this screen
                        // stays open.
                        Class<?> c = Class.forName("com.ixneria.task.sdk.ui.activities.HzztMainActivity");
                        Intent intent = new Intent(HzztLoginActivity.this, c);
                        startActivity(intent);
                        finish();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.showLong(HzztLoginActivity.this, "登录失败");
                }
            }

            @Override
            public void onFail(String msg) {
                hideLoading();
                ToastUtil.showLong(HzztLoginActivity.this, msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
    }

    /**
     * Time of the last back press that showed the hint. It starts when the activity object is
     * built, so a press within 2000 ms of opening exits at once.
     */
    long firstTime = System.currentTimeMillis();

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();

        // Example: presses at 10,000 ms and 11,500 ms are 1,500 apart, so the second one exits.
        // Presses at 10,000 and 12,500 are 2,500 apart, so the hint shows again and the timer
        // resets.
        if (secondTime - firstTime > 2000) {
            ToastUtil.showLong(this, "再按一次退出程序");
            firstTime = secondTime;
        } else {
            // Closes every registered activity and marks the device inactive before the default
            // back handling finishes this one.
            ActivityUtils.finishAllActivity();
            // 设备，设置为暂时离线
            HzztHttpClient.getInstance().setActiveDevice(false);
            super.onBackPressed();
        }

    }

    @Override
    public void showLoading() {
        // Skipped while finishing, so no dialog is shown on a closing activity and the count is
        // left unchanged.
        if (isFinishing()) {
            return;
        }
        CustomProgressDialog.show(this);
        mProgressCount++;
    }

    @Override
    public void hideLoading() {
        // Also skipped while finishing, so a hide after finish() leaves the count unchanged.
        if (isFinishing()) {
            return;
        }
        mProgressCount--;
        // For example, two shows followed by one hide leave the count at 1 and the dialog stays
        // up; the second hide brings it to 0 and dismisses it.
        if (mProgressCount <= 0) {
            CustomProgressDialog.disMissDialog();
        }
    }
}
