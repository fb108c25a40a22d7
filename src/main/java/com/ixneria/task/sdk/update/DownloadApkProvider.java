package com.ixneria.task.sdk.update;

import android.support.v4.content.FileProvider;

/**
 * 安装包的 FileProvider（authority：包名 + ".versionProvider"）
 */
public class DownloadApkProvider extends FileProvider {
}
