/*
 * Runs a permission request from a headless support fragment. newInstance picks a request code not
 * present in the static sCallbacks map and stores it with the permission list in the arguments;
 * prepareRequest registers the callback under that code and attaches the fragment. On the first
 * onResume, settings screens open for listed special permissions not yet held. If none opened,
 * runtime permissions are requested at once; otherwise the first matching onActivityResult
 * requests them 500 ms later. onRequestPermissionsResult reports to the callback, frees the code
 * and removes the fragment.
 */
package com.ixneria.core.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.M)
public final class PermissionFragment extends Fragment {

    /**
     * 全局的 Handler 对象
     */
    private final static Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 请求权限码
     */
    private final static String REQUEST_CODE = "request_code";
    /**
     * 权限分组
     */
    private final static String PERMISSION_GROUP = "permission_group";

    /**
     * 权限申请回调接口
     */
    private static SparseArray<SoftReference<OnPermission>> sCallbacks = new SparseArray<>();

    /**
     * 是否申请了危险权限
     */
    private boolean mDangerousRequest;
    /**
     * 是否申请了特殊权限
     */
    private boolean mSpecialRequest;

    public static PermissionFragment newInstance(ArrayList<String> permissions) {
        PermissionFragment fragment = new PermissionFragment();
        // Retained instances keep their fields across configuration changes, so the
        // mSpecialRequest and mDangerousRequest stage flags survive rotation while settings
        // screens or dialogs are open.
        fragment.setRetainInstance(true);
        Bundle bundle = new Bundle();
        int requestCode;
        // Codes are random; redrawing until no callback holds the code keeps a second pending
        // request from overwriting the first one's callback.
        do {
            // 生成一个未被占用的请求码
            requestCode = PermissionUtils.getRandomRequestCode();
        } while (sCallbacks.get(requestCode) != null);
        bundle.putInt(REQUEST_CODE, requestCode);
        bundle.putStringArrayList(PERMISSION_GROUP, permissions);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 准备申请权限
     */
    public void prepareRequest(FragmentActivity activity, OnPermission call) {
        // Needs the arguments set by newInstance. The callback is held by soft reference in the
        // static map shared by all instances. commitAllowingStateLoss lets the add go through
        // after the activity saved its state, instead of throwing.
        sCallbacks.put(getArguments().getInt(REQUEST_CODE), new SoftReference<>(call));
        activity.getSupportFragmentManager().beginTransaction().add(this, activity.getClass().getName()).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume starts the flow; coming back from a settings screen resumes the
        // fragment again and must not reopen those screens.
        if (!mSpecialRequest) {
            mSpecialRequest = true;
            requestSpecialPermission();
        }
    }

    /**
     * 申请危险权限
     */
    public void requestDangerousPermission() {
        ArrayList<String> dangerousPermission =
                getArguments().getStringArrayList(PERMISSION_GROUP);
        // Uses the same request code so onRequestPermissionsResult finds the callback; an empty or
        // missing list requests nothing, so the callback is never reached.
        if (dangerousPermission != null && dangerousPermission.size() > 0) {
            // 发起权限申请
            requestPermissions(dangerousPermission.toArray(new String[dangerousPermission.size() - 1]),
                    getArguments().getInt(REQUEST_CODE));
        }
    }

    /**
     * 申请特殊权限
     */
    public void requestSpecialPermission() {
        boolean requestSpecialPermission = false;
        List<String> permissions =
                getArguments().getStringArrayList(PERMISSION_GROUP);
        // Every listed special permission whose PermissionUtils check fails opens its own settings
        // screen under the shared code. Example: if the list passes containsSpecialPermission and
        // includes SYSTEM_ALERT_WINDOW while hasWindowPermission is false, that screen opens and
        // the runtime request waits for onActivityResult.
        if (PermissionUtils.containsSpecialPermission(permissions)) {
            // 判断有没有存储权限
            if (permissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    && !PermissionUtils.hasStoragePermission(getActivity())
                    && PermissionUtils.isAndroid11()) {
                // 跳转到存储权限设置界面
                startActivityForResult(PermissionSettingPage.getStoragePermissionIntent(getActivity()),
                        getArguments().getInt(REQUEST_CODE));
                requestSpecialPermission = true;
            }
            // 判断有没有安装权限
            if (permissions.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                    && !PermissionUtils.hasInstallPermission(getActivity())) {
                // 跳转到安装权限设置界面
                startActivityForResult(PermissionSettingPage.getInstallPermissionIntent(getActivity()),
                        getArguments().getInt(REQUEST_CODE));
                requestSpecialPermission = true;
            }

            // 判断有没有悬浮窗权限
            if (permissions.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)
                    && !PermissionUtils.hasWindowPermission(getActivity())) {
                // 跳转到悬浮窗权限设置界面
                startActivityForResult(PermissionSettingPage.getWindowPermissionIntent(getActivity()),
                        getArguments().getInt(REQUEST_CODE));
                requestSpecialPermission = true;
            }

            // 判断有没有勿扰权限
            if (permissions.contains(Manifest.permission.ACCESS_NOTIFICATION_POLICY)
                    && !PermissionUtils.hasNotifyPermission(getActivity())) {
                // 跳转到勿扰权限设置界面
                startActivityForResult(PermissionSettingPage.getNotifyPermissionIntent(getActivity()),
                        getArguments().getInt(REQUEST_CODE));
                requestSpecialPermission = true;
            }

            // 判断有没有系统设置权限
            if (permissions.contains(Manifest.permission.WRITE_SETTINGS)
                    && !PermissionUtils.hasSettingPermission(getActivity())) {
                // 跳转到系统设置权限设置界面
                startActivityForResult(PermissionSettingPage.getSettingPermissionIntent(getActivity()),
                        getArguments().getInt(REQUEST_CODE));
                requestSpecialPermission = true;
            }
        }

        // 当没有特殊权限需要申请时直接申请危险权限
        if (!requestSpecialPermission) requestDangerousPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SoftReference<OnPermission> reference = sCallbacks.get(requestCode);
        OnPermission call;
        // A missing entry or a cleared soft reference means nothing is reported.
        if (reference == null || (call = reference.get()) == null) {
            return;
        }

        // grantResults is rewritten in place before the lists below are built. Special permissions
        // are granted in settings, so their system result is replaced by a fresh PermissionUtils
        // check.
        for (int i = 0; i < permissions.length; i++) {
            // 特殊权限不能在这里判断
            if (PermissionUtils.isSpecialPermission(permissions[i])) {
                grantResults[i] = PermissionUtils.isPermissionGranted(getActivity(), permissions[i])
                        ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                continue;
            }

            if (!PermissionUtils.isAndroid10()
                    && (Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permissions[i])
                    || Manifest.permission.ACTIVITY_RECOGNITION.equals(permissions[i])
                    || Manifest.permission.ACCESS_MEDIA_LOCATION.equals(permissions[i]))) {
                // Android 10 以下重新判断授权结果
                grantResults[i] = PermissionUtils.isPermissionGranted(getActivity(), permissions[i])
                        ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }

            if (!PermissionUtils.isAndroid8()
                    && (Manifest.permission.ANSWER_PHONE_CALLS.equals(permissions[i])
                    || Manifest.permission.READ_PHONE_NUMBERS.equals(permissions[i]))) {
                // Android 8.0 以下重新判断授权结果
                grantResults[i] = PermissionUtils.isPermissionGranted(getActivity(), permissions[i])
                        ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
        }

        // 获取授权成功的权限
        List<String> succeedPermissions = PermissionUtils.getGrantedPermission(permissions, grantResults);
        // Otherwise noPermission gets the denied ones with PermissionUtils' permanent-denial flag,
        // then hasPermission gets the granted ones with false if there are any. Example: three
        // requested and two granted gives noPermission with one, then hasPermission with two and
        // false.
        if (succeedPermissions.size() == permissions.length) {
            // 证明已经全部授权
            call.hasPermission(succeedPermissions, true);
        } else {
            // 获取授权失败的权限
            List<String> failPermissions = PermissionUtils.getDeniedPermission(permissions, grantResults);
            call.noPermission(failPermissions, PermissionUtils.isPermissionPermanentDenied(getActivity(), failPermissions));
            if (!succeedPermissions.isEmpty()) {
                call.hasPermission(succeedPermissions, false);
            }
        }

        // Removing the entry frees the code for reuse by newInstance; the fragment is then
        // detached.
        sCallbacks.remove(requestCode);
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying this fragment's code count, and mDangerousRequest lets just the
        // first one schedule the runtime request, so when several settings screens were opened the
        // later results are ignored.
        if (!mDangerousRequest && requestCode == getArguments().getInt(REQUEST_CODE)) {
            mDangerousRequest = true;
            // 延迟 500 毫秒再去申请危险权限
            HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may be detached during the delay, and requesting permissions
                    // from an unattached support fragment throws IllegalStateException.
                    if (isAdded()) {
                        requestDangerousPermission();
                    }
                }
            }, 500);
        }
    }
}
