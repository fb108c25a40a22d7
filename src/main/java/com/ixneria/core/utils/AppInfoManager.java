/*
 * Static accessors for this app's package name, version and signing certificate fingerprint, all
 * read through the application context that HzztSdkHelper holds.
 */
package com.ixneria.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixneria.core.HzztSdkHelper;

import java.security.MessageDigest;

/**
 * 当前应用的包信息（请求头用）
 */
public class AppInfoManager {

    private static Context context() {
        return HzztSdkHelper.getInstance().getApplicationContext();
    }

    /**
     * 签名证书的 SHA1，形如 AB:CD:...；取不到时为 ""
     */
    public static String getSHA1Signature() {
        try {
            // Only the first signature entry is hashed.
            byte[] cert = context().getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(cert)) {
                // Each byte becomes two uppercase hex digits, with a colon before every byte
                // except the first; for example, bytes 0x0A and 0xFF give 0A:FF.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static int getVersionCode() {
        // Gives 0 when the package lookup fails, where getVersionName gives an empty string.
        return DeviceUtils.getAppVersionCode(context());
    }

    public static String getVersionName() {
        return DeviceUtils.getAppVersionName(context());
    }
}
