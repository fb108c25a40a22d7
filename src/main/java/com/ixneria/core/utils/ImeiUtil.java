/*
 * Reads the telephony device id and turns a null result or any exception into an empty string.
 */
package com.ixneria.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * IMEI，无权限或系统不允许时返回 ""
 */
public class ImeiUtil {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            // A SecurityException from a missing permission is caught by the general catch.
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
