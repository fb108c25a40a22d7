// Stand-in for Umeng share's image (not served by any registry).
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final Object mSource;

    public UMImage(Context context, String url) {
        mSource = url;
    }

    public UMImage(Context context, int resId) {
        mSource = resId;
    }

    public UMImage(Context context, File file) {
        mSource = file;
    }

    /**
     * The thumbnail is dropped in this stub; Umeng's keeps it for the share.
     */
    public void setThumb(UMImage thumb) {
    }

    @Override
    public String toString() {
        return "image " + mSource;
    }
}
