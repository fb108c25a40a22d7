/*
 * Loads the SDK configuration by reading hzztSdkConfig.json from the app's assets as UTF-8 text
 * and parsing it into an HzztSdkConfigInfo with JsonUtils. Every failure, including a missing file
 * or empty content, is caught and logged, so callers get null instead of an exception.
 */
package com.ixneria.core.utils;

import android.app.Application;
import android.text.TextUtils;

import com.ixneria.core.entity.HzztSdkConfigInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class ReadAppIdConfigUtil {

    public static HzztSdkConfigInfo readConfig(Application context) {
        String result = null;
        HzztSdkConfigInfo sdkConfigInfo = null;
        InputStream is = null;
        try {
            is = context.getAssets().open("hzztSdkConfig.json");
            result = convertStreamToString(is);
            // An empty or missing result throws inside the try, so it lands in the catch below and
            // the method returns null.
            if (!TextUtils.isEmpty(result))
                sdkConfigInfo = JsonUtils.parseJson2Obj(result, HzztSdkConfigInfo.class);
            else
                throw new RuntimeException("请在assets目录中添加hzztSdkConfig.json文件");
            L.e("readConfig==", result);
        } catch (Exception e) {
            e.printStackTrace();
            L.e("readConfig==", "配置文件未读取到");
        } finally {
            // is stays null when open fails, so only a stream that was actually opened is closed
            // here.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sdkConfigInfo;
    }

    private static String convertStreamToString(InputStream is) {
        Scanner s = null;
        String res = null;
        try {
            // The \A delimiter matches only the start of input, so one next() call returns the
            // whole stream.
            s = new Scanner(is, "UTF-8").useDelimiter("\\A");
            // An empty stream has no token, which leaves res null.
            if (s.hasNext())
                res = s.next();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }
}
