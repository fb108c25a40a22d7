/*
 * openNovel passes a message to L.e and posts a toast to the main looper, so it can be called from
 * any thread and returns at once.
 */
package com.ixneria.task.sdk.init;

import android.os.Handler;
import android.os.Looper;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.ToastUtil;

/**
 * 小说阅读入口。接入的小说阅读 SDK 不在本工程内，也没有可替代的阅读页，
 * 所以这里只如实提示用户（网页 JS 也会从非主线程调用，提示放到主线程）
 */
public class NovelManageHolder {

    public static void openNovel() {
        L.e("NovelManageHolder", "openNovel: 未接入小说阅读");
        // Each call creates a new Handler on the main looper, and the toast shows later, after
        // openNovel has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(HzztSdkHelper.getInstance().getApplicationContext(), "小说阅读暂未开放");
            }
        });
    }
}
