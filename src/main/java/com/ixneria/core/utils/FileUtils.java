/*
 * Holds the public Downloads path used for installers, and writes bitmaps into the public Pictures
 * folder. Each new file is registered with the media scanner so galleries can see it.
 */
package com.ixneria.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件工具
 */
public class FileUtils {
    /**
     * 安装包下载目录（以分隔符结尾）
     */
    public static final String HU_NIU_EARN_PATH =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator;

    /**
     * 把图片存为 PNG 放入系统相册目录并通知媒体库，返回是否成功
     */
    public static boolean saveFile(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The millisecond timestamp in the name keeps one save from overwriting another, giving
        // names such as hzzt_<millis>.png.
        File file = new File(dir, "hzzt_" + System.currentTimeMillis() + ".png");
        try {
            // A missing folder is created, and if it cannot be created the method returns false
            // before any file is opened.
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    return false;
                }
            } finally {
                // The stream is closed even when compress fails.
                out.close();
            }
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            return true;
        } catch (Exception e) {
            L.printStackTrace(e);
            return false;
        }
    }
}
