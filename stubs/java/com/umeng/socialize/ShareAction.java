// Stand-in for Umeng share's share action (not served by any registry): share() reports start and then success on
// the main thread (an error when no platform is set); the board is not drawn: open() picks its first platform, or
// the added button when it lists none.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private Object mContent;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mCallback;
    private SHARE_MEDIA[] mDisplayList = {};
    private String mButtonWord;
    private ShareBoardlistener mBoardListener;

    /**
     * The activity is ignored here; the real class needs it to open the target app.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction withText(String text) {
        mContent = text;
        return this;
    }

    /**
     * Each with call replaces the single content, so text and media don't travel together as in
     * Umeng.
     */
    public ShareAction withMedia(UMImage image) {
        mContent = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mContent = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        mCallback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA platform = mPlatform;
        final UMShareListener callback = mCallback;
        Log.d("ShareAction", "share to " + platform + ": " + mContent);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (platform == null) {
                callback.onError(null, new Throwable("no platform"));
                return;
            }
            callback.onStart(platform);
            callback.onResult(platform);
        });
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms;
        return this;
    }

    /**
     * Only the shown word is kept; keyword and icons are ignored, unlike the real board button.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        mButtonWord = showWord;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        if (mBoardListener == null) {
            return;
        }
        if (mDisplayList.length > 0) {
            mBoardListener.onclick(new SnsPlatform(mDisplayList[0].getName()), mDisplayList[0]);
        } else if (mButtonWord != null) {
            mBoardListener.onclick(new SnsPlatform(mButtonWord), null);
        }
    }
}
