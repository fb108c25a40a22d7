/*
 * Static checks that decide whether permissions are held. Five special permissions are each tested
 * through their own system API, and every other name goes through the normal runtime check;
 * isPermissionGranted is the one dispatch point, and XXPermissions.hasPermission calls it. The
 * class also splits request results into granted and denied lists, judges whether a denial is
 * permanent, and makes random request codes.
 */
package com.ixneria.core.permission;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 权限判断工具
 */
final class PermissionUtils {

    /**
     * Permissions granted on a settings screen rather than through the runtime dialog;
     * isPermissionGranted checks each one with its own API, and isPermissionPermanentDenied skips
     * them.
     */
    private static final List<String> SPECIAL = Arrays.asList(
            Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.REQUEST_INSTALL_PACKAGES,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.ACCESS_NOTIFICATION_POLICY,
            Manifest.permission.WRITE_SETTINGS);

    /**
     * 1~255，不为 0（调用方请求码的默认值）
     */
    static int getRandomRequestCode() {
        // nextInt(255) gives 0 to 254, so adding 1 gives 1 to 255.
        return new Random().nextInt(255) + 1;
    }

    static boolean isAndroid8() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    static boolean isAndroid10() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    static boolean isAndroid11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    static boolean isSpecialPermission(String permission) {
        return SPECIAL.contains(permission);
    }

    /**
     * A null list gives false, and a single special entry is enough to give true.
     */
    static boolean containsSpecialPermission(List<String> permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (isSpecialPermission(permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean hasStoragePermission(Context context) {
        // From Android 11 on, storage means all-files access; below that, both external storage
        // read and write must be granted.
        if (isAndroid11()) {
            return Environment.isExternalStorageManager();
        }
        return isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                && isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static boolean hasInstallPermission(Context context) {
        // Before Android 8 there is no per-app install permission, so it counts as held.
        return !isAndroid8() || context.getPackageManager().canRequestPackageInstalls();
    }

    static boolean hasWindowPermission(Context context) {
        // This check and the next two return true below Android 6, where these settings need no
        // grant.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    static boolean hasNotifyPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.getSystemService(NotificationManager.class).isNotificationPolicyAccessGranted();
    }

    static boolean hasSettingPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    static boolean isPermissionGranted(Context context, String permission) {
        // For example, MANAGE_EXTERNAL_STORAGE on Android 10 ends up in the read and write storage
        // checks, not in a check on its own name.
        switch (permission) {
            case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                return hasStoragePermission(context);
            case Manifest.permission.REQUEST_INSTALL_PACKAGES:
                return hasInstallPermission(context);
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                return hasWindowPermission(context);
            case Manifest.permission.ACCESS_NOTIFICATION_POLICY:
                return hasNotifyPermission(context);
            case Manifest.permission.WRITE_SETTINGS:
                return hasSettingPermission(context);
            default:
                return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    static List<String> getGrantedPermission(String[] permissions, int[] grantResults) {
        return filter(permissions, grantResults, PackageManager.PERMISSION_GRANTED);
    }

    static List<String> getDeniedPermission(String[] permissions, int[] grantResults) {
        return filter(permissions, grantResults, PackageManager.PERMISSION_DENIED);
    }

    /**
     * Walks grantResults and takes the entry at the same index in permissions, so both arrays must
     * be in the same order; for example, [A, B] with results [0, -1] gives [A] as granted and [B]
     * as denied.
     */
    private static List<String> filter(String[] permissions, int[] grantResults, int result) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == result) {
                list.add(permissions[i]);
            }
        }
        return list;
    }

    /**
     * 有一个危险权限被勾选了“不再询问”即视为永久拒绝
     */
    static boolean isPermissionPermanentDenied(Activity activity, List<String> permissions) {
        // Below Android 6 there are no runtime prompts, so nothing can be permanently denied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : permissions) {
            // Special permissions are skipped because they have no rationale prompt, and for any
            // other permission a false rationale is taken as permanently denied.
            if (!isSpecialPermission(permission) && !activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
