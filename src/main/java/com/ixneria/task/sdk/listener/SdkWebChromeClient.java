/*
 * Base WebChromeClient. Subclasses override the file callbacks to store the page's callback and
 * then call openFileChooseProcess, which opens the system picker limited to openable images.
 */
package com.ixneria.task.sdk.listener;

import android.app.Activity;
import android.content.Intent;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * 网页的 WebChromeClient：网页选择文件时打开系统文件选择（请求码 FILE_CHOOSER_REQUEST_CODE），
 * 结果由页面所在的 Activity/Fragment 在 onActivityResult 中交回网页
 */
public class SdkWebChromeClient extends WebChromeClient {
    /**
     * The value is 0. The receiving onActivityResult compares against this same constant, so it
     * must not coincide with another request code the hosting activity uses.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 0;

    /**
     * @param activity 网页所在的页面（选择文件时由 openFileChooseProcess 传入）
     */
    public SdkWebChromeClient(Activity activity) {
    }

    public void openFileChooseProcess(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), FILE_CHOOSER_REQUEST_CODE);
    }
}
