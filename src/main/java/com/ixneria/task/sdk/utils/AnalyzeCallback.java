package com.ixneria.task.sdk.utils;

import android.graphics.Bitmap;

/**
 * 图片二维码识别结果
 */
public interface AnalyzeCallback {
    /**
     * @param bitmap 识别的图片
     * @param msg    二维码内容
     */
    void onAnalyzeSuccess(Bitmap bitmap, String msg);

    void onAnalyzeFailed();
}
