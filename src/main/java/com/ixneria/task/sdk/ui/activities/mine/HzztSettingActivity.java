/*
 * Settings screen with a version label, a logout action and two protocol rows. The version label
 * is built once in onCreate from HzztHttpClient's new-version flag and the local version name that
 * DeviceUtils reads from the SDK application context. Each protocol row opens TaskWebViewActivity,
 * passing its page in a Bundle. Logout signs out through HzztSdkHelper and then calls
 * ActivityUtils.finishAllActivity.
 */
package com.ixneria.task.sdk.ui.activities.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.utils.ActivityUtils;
import com.ixneria.core.utils.DeviceUtils;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;

public class HzztSettingActivity extends HzztBaseActivity {
    private LinearLayout mLlServiceProtocol;
    private LinearLayout mLlPersonalProtocol;
    private LinearLayout mLlCurrentVersion;
    private TextView mTvLoginOut;
    private TextView mTvVersionInfo;
    /**
     * Read once in onCreate; it is not refreshed while the screen stays open.
     */
    private boolean mHaveNewVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hzzt_setting);
        mLlServiceProtocol =  findViewById(R.id.ll_service_protocol);
        mLlPersonalProtocol = findViewById(R.id.ll_personal_policy);
        mLlCurrentVersion = findViewById(R.id.ll_current_version);
        mTvLoginOut =  findViewById(R.id.tv_login_out);
        mTvVersionInfo = findViewById(R.id.tv_version_detail);
        mHaveNewVersion = HzztHttpClient.getInstance().isHaveNewVersion();
        String localVersionName = DeviceUtils.getAppVersionName(HzztSdkHelper.getInstance().
                getApplicationContext());
        // When a newer version exists, the label is just "V" plus the local name. Otherwise the
        // up-to-date note is appended after it.
        if (mHaveNewVersion) {
            mTvVersionInfo.setText("V" + localVersionName);
        } else {
            mTvVersionInfo.setText("V" + localVersionName + "（已是最新版本）");
        }
        initListener();
    }

    private void initListener() {
        mTvLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing out comes first, then every activity is finished, so no screen from the
                // signed-in session stays behind.
                HzztSdkHelper.getInstance().loginOut();
                ActivityUtils.finishAllActivity();
            }
        });

        mLlServiceProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Both protocol rows pass their page under the same "url" key to
                // TaskWebViewActivity.
                bundle.putString("url","https://portal.example/wzpage/protocol/serviceProtocol.html");
                // Uses the base activity's startActivity(Class, Bundle) helper to launch the web
                // page screen with the bundle.
                startActivity(TaskWebViewActivity.class,bundle);
            }
        });

        mLlPersonalProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("url","https://portal.example/wzpage/protocol/userProtocol.html");
                startActivity(TaskWebViewActivity.class,bundle);
            }
        });

        mLlCurrentVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
