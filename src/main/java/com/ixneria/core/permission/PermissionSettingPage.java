/*
 * Builds the settings-screen intents that send the user to grant permissions by hand. Most of them
 * point at this app through a package: URI, so the screen opens on the app's own entry. The
 * notification policy screen is opened without one.
 */
package com.ixneria.core.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 各权限对应的系统设置页
 */
final class PermissionSettingPage {

    private static Intent packageIntent(String action, Context context) {
        // For example, the package com.example.app gives the data URI package:com.example.app.
        return new Intent(action, Uri.parse("package:" + context.getPackageName()));
    }

    static Intent getApplicationDetailsIntent(Context context) {
        return packageIntent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, context);
    }

    static Intent getStoragePermissionIntent(Context context) {
        return packageIntent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, context);
    }

    static Intent getInstallPermissionIntent(Context context) {
        return packageIntent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, context);
    }

    static Intent getWindowPermissionIntent(Context context) {
        return packageIntent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, context);
    }

    static Intent getNotifyPermissionIntent(Context context) {
        // Without a package URI this screen opens at its full list rather than at this app's
        // entry.
        return new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
    }

    static Intent getSettingPermissionIntent(Context context) {
        return packageIntent(Settings.ACTION_MANAGE_WRITE_SETTINGS, context);
    }
}
