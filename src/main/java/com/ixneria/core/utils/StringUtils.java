/*
 * Validates phone-number strings with one regular expression.
 */
package com.ixneria.core.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理工具
 */
public class StringUtils {


    public static boolean isPhone(String str) {
        if(TextUtils.isEmpty(str)){
            return false;
        }
        // Example: " 13812345678 " passes after trimming; 12812345678 fails on its second digit.
        Pattern phone_pattern = Pattern.compile("^1[3456789]\\d{9}$");
        Matcher m = phone_pattern.matcher(str.trim());

        return m.matches();
    }
}
