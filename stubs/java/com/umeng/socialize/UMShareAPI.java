// Stand-in for Umeng share's sign-in API (not served by any registry): isInstall asks the device for the platform's
// app; a sign-in answers, on the main thread, with a local user whose ids are derived from the device id.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.hz.sdk.core.api.HZParameter;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private final Set<SHARE_MEDIA> mAuthorized = EnumSet.noneOf(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * The config is ignored in this stub; Umeng's applies it to later sign-ins.
     */
    public void setShareConfig(UMShareConfig config) {
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(activity, platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(activity, platform, 2, listener);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            mAuthorized.remove(platform);
            listener.onComplete(platform, 1, new HashMap<String, String>());
        });
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return mAuthorized.contains(platform);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String app = platform.name().startsWith("WEIXIN") ? "com.tencent.mm" : "com.tencent.mobileqq";
        try {
            activity.getPackageManager().getPackageInfo(app, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Does nothing in this stub; Umeng's passes the result on to the sign-in that is waiting for
     * it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Does nothing in this stub; Umeng's frees what it holds for the activity.
     */
    public void release() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    private void signIn(Activity activity, final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        String deviceId = HZParameter.deviceId(activity);
        final Map<String, String> user = new HashMap<>();
        String openid = hash(platform.name() + deviceId);
        user.put("openid", openid);
        user.put("uid", openid);
        user.put("unionid", hash("union" + deviceId));
        user.put("name", "用户" + openid.substring(0, 6));
        user.put("iconurl", "");
        user.put("gender", "");
        user.put("country", "");
        user.put("province", "");
        user.put("city", "");
        user.put("vip", "0");
        user.put("level", "0");
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            mAuthorized.add(platform);
            listener.onComplete(platform, action, user);
        });
    }

    private static String hash(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes()).toString().replace("-", "");
    }
}
