/*
 * Stores today's date under a key in shared preferences, so a caller can tell whether
 * saveCurrentDay was already called for that key today.
 */
package com.ixneria.core.utils;

import com.ixneria.core.Constants;
import com.ixneria.core.HzztSdkHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 按天缓存的日期标记，存于 hzzt_task_sdk
 */
public class DateUtil {

    private static String today() {
        // Uses the device's default time zone, so the date changes at local midnight.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * key 下记录的日期是否为今天
     */
    public static boolean isCurrentDay(String key) {
        // A missing key reads as an empty string, which never equals today, so it gives false.
        return today().equals(SpUtil.getShareStr(HzztSdkHelper.getInstance().getApplicationContext(),
                Constants.SpConstants.SP_NAME, key));
    }

    /**
     * 在 key 下记录今天的日期
     */
    public static void saveCurrentDay(String key) {
        SpUtil.saveToShared(HzztSdkHelper.getInstance().getApplicationContext(),
                Constants.SpConstants.SP_NAME, key, today());
    }
}
