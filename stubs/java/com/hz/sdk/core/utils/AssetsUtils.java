// Stand-in for the HZ SDK's assets utility (not served by any registry).
package com.hz.sdk.core.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetsUtils {
    public static boolean isAssetsFileExists(Context context, String fileName) {
        try {
            context.getAssets().open(fileName).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The file's text in UTF-8, "" when it can't be read. */
    public static String getDataFromAsset(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.e("read asset " + fileName + " fail", e);
            return "";
        }
    }
}
