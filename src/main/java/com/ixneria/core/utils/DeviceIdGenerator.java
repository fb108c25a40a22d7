/*
 * Derives a stable id string from device build fields.
 */
package com.ixneria.core.utils;

import android.os.Build;

import java.util.UUID;

/**
 * 旧版设备 id（oldUid）：由设备的 Build 信息生成，同一机型固定
 */
public class DeviceIdGenerator {

    public static String createDeviceID() {
        String info = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        // nameUUIDFromBytes hashes with MD5 into a version 3 UUID, and getBytes uses the platform
        // default charset.
        return UUID.nameUUIDFromBytes(info.getBytes()).toString();
    }
}
