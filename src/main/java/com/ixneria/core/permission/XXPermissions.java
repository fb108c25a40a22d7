/*
 * Builder for one permission request: with() wraps a FragmentActivity, permission() adds names,
 * and request() either reports success at once or hands the list and the callback to
 * PermissionFragment. The static hasPermission and startPermissionActivity work without a builder.
 */
package com.ixneria.core.permission;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限申请入口：XXPermissions.with(activity).permission(...).request(callback)
 */
public final class XXPermissions {

    private final FragmentActivity mActivity;
    private final ArrayList<String> mPermissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        // Names build up across calls, and duplicates are kept.
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * 已全部授予时直接回调，否则交给无界面的 PermissionFragment 申请
     */
    public void request(OnPermission call) {
        // When every permission is already held, the callback gets the full list with all set to
        // true, and no fragment is created.
        if (hasPermission(mActivity, mPermissions)) {
            call.hasPermission(mPermissions, true);
            return;
        }
        PermissionFragment.newInstance(mPermissions).prepareRequest(mActivity, call);
    }

    public static boolean hasPermission(Context context, List<String> permissions) {
        // Every name must pass PermissionUtils.isPermissionGranted, and an empty list gives true.
        for (String permission : permissions) {
            if (!PermissionUtils.isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 打开应用详情页让用户手动授权，返回所用的请求码（在 onActivityResult 中比对）
     */
    public static int startPermissionActivity(Activity activity, List<String> permissions) {
        // Each call picks a new random code, so two calls can return different codes.
        int requestCode = PermissionUtils.getRandomRequestCode();
        activity.startActivityForResult(PermissionSettingPage.getApplicationDetailsIntent(activity), requestCode);
        return requestCode;
    }
}
