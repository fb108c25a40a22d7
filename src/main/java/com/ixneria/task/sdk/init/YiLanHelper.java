package com.ixneria.task.sdk.init;

import android.app.Application;

import com.ixneria.core.utils.L;

/**
 * 益览短视频：播放页 YLLittleVideoFragment 无需另外初始化，这里只记下接入的 key
 */
public class YiLanHelper {

    public static void initYLUI(Application application, String accessKey, String accessToken) {
        L.e("YiLanHelper", "init " + accessKey + ", " + application.getPackageName());
    }
}
