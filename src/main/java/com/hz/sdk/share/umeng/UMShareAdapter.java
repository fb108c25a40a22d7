/*
 * Connects the SDK's share interface to the Umeng social SDK. init configures Umeng and registers
 * the WeChat and QQ credentials, recording the platform codes it set up in the static
 * initedPlatforms set. Integer platform codes from callers become SHARE_MEDIA values through
 * typeToMedia, or through mediaForRegisteredType for the authorization calls. Umeng callbacks are
 * passed back with the integer code restored by mediaToPlatformType or captured beforehand. The
 * share board is built once per Activity by getShareAction, opened on the main thread, and dropped
 * by release for that Activity.
 */
package com.hz.sdk.share.umeng;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hz.sdk.core.api.HZAdStat;
import com.hz.sdk.core.api.HZBaseShareAdapter;
import com.hz.sdk.core.api.HZParameter;
import com.hz.sdk.core.api.HZShareListener;
import com.hz.sdk.core.api.HZUMAuthListener;
import com.hz.sdk.core.bll.ParameterManager;
import com.hz.sdk.core.common.json.JSON;
import com.hz.sdk.core.model.dto.UMShareInfo;
import com.hz.sdk.core.utils.AppUtils;
import com.hz.sdk.core.utils.LogUtils;
import com.hz.sdk.core.utils.task.TaskManager;
import com.hz.sdk.core.utils.task.Worker;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class UMShareAdapter extends HZBaseShareAdapter {
    /**
     * Set only by an init call that passes the null and empty checks; while it is null,
     * getLocalPlatformInfo returns an empty string.
     */
    public UMShareInfo shareInfo;
    /**
     * Built by getShareAction and reused while the same Activity opens the board, so each board
     * belongs to the Activity that opens it.
     */
    public ShareAction shareAction;
    /**
     * The Activity that the cached shareAction was built for; getShareAction and release compare
     * it by reference.
     */
    private Activity shareActivity;
    /**
     * Static, so every adapter instance shares it. It holds the platform codes whose credentials
     * init registered; WeChat, for example, adds both 1000 and 10001. This class only adds entries
     * and never removes them.
     */
    public static Set<Integer> initedPlatforms = new HashSet<>();

    public UMShareAdapter() {
    }

    /**
     * Returns early, registering nothing, when the context, shareInfo, channel id or Umeng app id
     * is missing. Any throwable from the Umeng calls is logged and swallowed, so callers get no
     * failure signal.
     */
    @Override
    public void init(Context context, UMShareInfo shareInfo) {
        try {
            if(context == null || shareInfo == null){
                LogUtils.e("[Share] init umeng,context or share info is null");
                return;
            }
            String channelId = ParameterManager.getChannelId();
            if(TextUtils.isEmpty(channelId) || TextUtils.isEmpty(shareInfo.appId)){
                LogUtils.e("[Share] init umeng, channelId or appid is null");
                return;
            }
            // Stored before Umeng is set up, so it stays set even if a later call throws.
            this.shareInfo = shareInfo;
            UMConfigure.init(context, shareInfo.appId, channelId, UMConfigure.DEVICE_TYPE_PHONE, "");
            // Umeng logging follows whether the host app is debuggable.
            UMConfigure.setLogEnabled(AppUtils.isAppDebug(context));

            // A platform is configured only when both its id and its secret are non-empty; a
            // partly filled entry is skipped without a log.
            if(shareInfo.weChatInfo != null){
                if(!TextUtils.isEmpty(shareInfo.weChatInfo.appId)
                        && !TextUtils.isEmpty(shareInfo.weChatInfo.appSecret)) {
                    PlatformConfig.setWeixin(shareInfo.weChatInfo.appId, shareInfo.weChatInfo.appSecret);
                    // The authority is built from the package name; for example, com.example.app
                    // gives com.example.app.umwechat.fileprovider.
                    PlatformConfig.setWXFileProvider(context.getPackageName() + ".umwechat.fileprovider");

                    // One set of WeChat credentials enables both chat (1000) and moments (10001).
                    initedPlatforms.add(1000);
                    initedPlatforms.add(10001);
                }
            }

            if(shareInfo.qqInfo != null){
                if(!TextUtils.isEmpty(shareInfo.qqInfo.appId)
                        && !TextUtils.isEmpty(shareInfo.qqInfo.appSecret)) {
                    PlatformConfig.setQQZone(shareInfo.qqInfo.appId, shareInfo.qqInfo.appSecret);
                    PlatformConfig.setQQFileProvider(context.getPackageName() + ".umqq.fileprovider");

                    // In the same way, QQ credentials enable both QQ (1002) and QZone (1003).
                    initedPlatforms.add(1002);
                    initedPlatforms.add(1003);
                }
            }
        }catch (Throwable e){
            LogUtils.e("[Share] init Umeng share fail", e);
        }
    }

    // auth action codes passed to the listener: 0 authorize, 1 logout, 2 get user info
    @Override
    public void doOauthVerify(Activity activity, int platformType, final HZUMAuthListener listener) {
        // The start stat is recorded before validation, so a rejected call produces a START stat
        // followed by a FAIL stat.
        HZAdStat.addAuthStat("AUTH_EVENT_TYPE_START");
        // Only WeChat (1000) passes this check, and only after init registered it. Any other code,
        // QQ included, takes the error path.
        SHARE_MEDIA shareMedia = mediaForRegisteredType(platformType);
        if(activity == null || shareMedia == null){
            LogUtils.e("[Share] doOauthVerify, platform not support, platformType: " + platformType);
            if(listener != null){
                listener.onError(platformType, 0,
                        new Throwable(activity == null ? "activity is null" : "shareMedia is null"));
            }
            HZAdStat.addAuthStat("AUTH_EVENT_TYPE_FAIL", activity == null ? "activity is null" : "shareMedia is null");
            return;
        }

        // Captured for the anonymous listener so that the caller's code is reported back. Umeng's
        // own action value is only logged, and action code 0 is always passed on.
        final int finalPlatformType = platformType;
        UMShareAPI.get(activity.getApplicationContext()).doOauthVerify(activity, shareMedia, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtils.d("[Share] UMAuthListener, onStart(), SHARE_MEDIA: " + share_media);
                if(listener != null){
                    listener.onStart(finalPlatformType, 0);
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                LogUtils.d("[Share] UMAuthListener, onComplete(), SHARE_MEDIA: " + share_media + ", ACTION: " + action);
                if(listener != null){
                    // The Umeng result map goes to the listener as it is; unlike getPlatformInfo,
                    // nothing is saved here.
                    listener.onComplete(finalPlatformType, 0, map);
                }
                HZAdStat.addAuthStat("AUTH_EVENT_TYPE_SUCCESS");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                LogUtils.e("[Share] UMAuthListener, onError(), SHARE_MEDIA: "
                        + share_media + ", ACTION: " + action, throwable);
                if(listener != null){
                    listener.onError(finalPlatformType, 0, throwable);
                }
                // A null throwable is recorded with an empty reason instead of calling getMessage
                // on it.
                HZAdStat.addAuthStat("AUTH_EVENT_TYPE_FAIL",
                        (throwable == null ? "" : throwable.getMessage()));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                LogUtils.d("[Share] UMAuthListener, onCancel(), SHARE_MEDIA: " + share_media + ", ACTION: " + action);
                if(listener != null){
                    listener.onCancel(finalPlatformType, 0);
                }
                HZAdStat.addAuthStat("AUTH_EVENT_TYPE_CANCEL");
            }
        });
    }

    @Override
    public boolean isAuthorize(Activity activity, int platformType) {
        // Returns false without asking Umeng when the Activity is null or the code is not a
        // registered WeChat code.
        SHARE_MEDIA shareMedia = mediaForRegisteredType(platformType);
        if(activity == null || shareMedia == null){
            LogUtils.e("[Share] isAuthorize, platform not support, platformType: " + platformType);
            return false;
        }
        return UMShareAPI.get(activity.getApplicationContext()).isAuthorize(activity, shareMedia);
    }

    @Override
    public boolean isInstall(Activity activity, int platformType) {
        // Uses the same check as isAuthorize, so QQ and QZone codes always report false here.
        SHARE_MEDIA shareMedia = mediaForRegisteredType(platformType);
        if(activity == null || shareMedia == null){
            LogUtils.e("[Share] isInstalled, platform not support, platformType: " + platformType);
            return false;
        }
        return UMShareAPI.get(activity.getApplicationContext()).isInstall(activity, shareMedia);
    }

    @Override
    public void deleteOauth(Activity activity, int platformType, final HZUMAuthListener listener) {
        // Reports action code 1 in every callback. Unlike doOauthVerify, it records no auth stats.
        SHARE_MEDIA share_media = mediaForRegisteredType(platformType);
        if(activity == null || share_media == null){
            LogUtils.e("[Share] deleteOauth, platform not support, platformType: " + platformType);
            if(listener != null){
                listener.onError(platformType, 1,
                        new Throwable(activity == null ? "activity is null" : "shareMedia is null"));
            }
            return;
        }

        final int finalPlatformType = platformType;
        UMShareAPI.get(activity.getApplicationContext()).
                deleteOauth(activity, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtils.d("[Share] UMAuthListener, onStart(), SHARE_MEDIA: " + share_media);
                if(listener != null){
                    listener.onStart(finalPlatformType, 1);
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                LogUtils.d("[Share] UMAuthListener, onComplete(), SHARE_MEDIA: " + share_media + ", ACTION: " + action);
                if(listener != null){
                    listener.onComplete(finalPlatformType, 1, map);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                LogUtils.e("[Share] UMAuthListener, onError(), SHARE_MEDIA: " + share_media + ", ACTION: " + action, throwable);
                if(listener != null){
                    listener.onError(finalPlatformType, 1, throwable);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                LogUtils.d("[Share] UMAuthListener, onCancel(), SHARE_MEDIA: " + share_media + ", ACTION: " + action);
                if(listener != null){
                    listener.onCancel(finalPlatformType, 1);
                }
            }
        });
    }

    @Override
    public void getPlatformInfo(Activity activity, int platformType, final HZUMAuthListener listener) {
        // Reports action code 2 throughout. A successful result is passed to saveUserInfo first
        // and then to the listener.
        SHARE_MEDIA shareMedia = mediaForRegisteredType(platformType);
        if(activity == null || shareMedia == null){
            if(listener != null){
                listener.onError(platformType, 2,
                        new Throwable(activity == null ? "activity is null" : "shareMedia is null"));
            }
            LogUtils.e("[Share] getPlatformInfo, platform not support, platformType: " + platformType);
            return;
        }

        final int finalPlatformType = platformType;
        UMShareAPI.get(activity.getApplicationContext()).getPlatformInfo(activity, shareMedia, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtils.d("[Share] UMAuthListener, onStart(), SHARE_MEDIA: " + share_media);
                if(listener != null){
                    listener.onStart(finalPlatformType, 2);
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                LogUtils.d("[Share] UMAuthListener, onComplete(), SHARE_MEDIA: " + share_media + ", ACTION: " + action);
                // Saving comes before the listener call. saveUserInfo catches its own errors, so a
                // failed save still reaches onComplete.
                saveUserInfo(finalPlatformType, map);
                if(listener != null){
                    listener.onComplete(finalPlatformType, 2, map);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                LogUtils.e("[Share] UMAuthListener, onError(), SHARE_MEDIA: " + share_media + ", ACTION: " + action, throwable);
                if(listener != null){
                    listener.onError(finalPlatformType, 2, throwable);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                LogUtils.d("[Share] UMAuthListener, onCancel(), SHARE_MEDIA: " + share_media + ", ACTION: " + action);
                if(listener != null){
                    listener.onCancel(finalPlatformType, 2);
                }
            }
        });
    }

    @Override
    public String getLocalPlatformInfo(int platformType) {
        // Only WeChat (1000) has local info, and it is the WeChat credentials object serialized to
        // a JSON string. Any other code, or a missing shareInfo, gives an empty string.
        if(shareInfo != null){
            if(platformType == 1000 && shareInfo.weChatInfo != null){
                return JSON.toJsonObject(shareInfo.weChatInfo).toString();
            }
        }

        return "";
    }

    /**
     * Releases the SDK for the Activity; that Activity's share board is dropped with it.
     */
    @Override
    public void release(Activity activity) {
        UMShareAPI.get(activity).release();
        // A release for any other Activity leaves the cached board and its Activity in place.
        if(activity == shareActivity){
            shareAction = null;
            shareActivity = null;
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwards the result unchanged to the Umeng instance for this Activity.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        UMShareAPI.get(activity).onSaveInstanceState(outState);
    }


    @Override
    public void openShareBoardWebUrl(Activity activity,
                                     final String title,
                                     final String description,
                                     final String url,
                                     final String thumb,
                                     final HZShareListener listener) {
        // Fetched on the calling thread before the main-thread work is queued. The failure branch
        // reports platform code 0.
        final ShareAction action = getShareAction(activity);
        if(action == null){
            if(listener != null){
                listener.onError(0, new Throwable("share action is null!!!"));
            }
            return;
        }
        final Activity finalActivity = activity;
        final UMShareAdapter adapter = this;
        // Setting the click callback and opening the board both run on the main thread. The
        // callback is replaced on every call, so a reused board always uses the latest title, url
        // and listener.
        TaskManager.getInstance().runOnMainThread(new Worker() {
            @Override
            public void work(Object... objects) {
                action.setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
                        // The extra button is recognised by its display word, which must match the
                        // label added in getShareAction. Choosing it copies the url instead of
                        // sharing it.
                        if(snsPlatform.mShowWord.equals("复制链接")){
                            copyToClipboard(finalActivity, url, listener);
                        }else {
                            // Goes through the SHARE_MEDIA overload, so the WeChat registration
                            // check in shareWebUrl also applies to choices made on the board.
                            adapter.shareWebUrl(finalActivity,
                                    shareMedia, url, thumb, title, description, listener);
                        }
                    }
                });

                // Menu items are drawn without a background shape.
                ShareBoardConfig config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                shareAction.open(config);
            }
        });
    }

    @Override
    public void shareText(Activity activity, int platformType, String content, HZShareListener listener) {
        // These int overloads use typeToMedia, not mediaForRegisteredType, so any mapped code, QQ
        // included, reaches the sharing code without the authorization gate.
        shareText(activity, typeToMedia(platformType), content, listener);
    }

    @Override
    public void shareImageNet(Activity activity, int platformType, String url, String thumbUrl, final HZShareListener listener) {
        shareImageWithMedia(activity, typeToMedia(platformType), url, thumbUrl, listener);
    }

    @Override
    public void shareWebUrl(Activity activity, int platformType, String url,
                            String thumbUrl, String title, String description, HZShareListener listener) {
        shareWebUrl(activity, typeToMedia(platformType), url, thumbUrl, title, description, listener);
    }

    /**
     * Returns media only for 1000, and only once init has added it to initedPlatforms. For
     * example, 1000 before init gives null, and 1002 gives null even after QQ setup.
     */
    private SHARE_MEDIA mediaForRegisteredType(int type){
        if(type == 1000 && initedPlatforms.contains(type)){
            return typeToMedia(type);
        }

        return null;
    }

    // platform types: 1000 WeChat, 10001 WeChat moments, 1002 QQ, 1003 QZone
    private SHARE_MEDIA typeToMedia(int type){
        // Any other code, including the clipboard code 1004, maps to null.
        switch (type){
            case 1000:
                return SHARE_MEDIA.WEIXIN;
            case 1002:
                return SHARE_MEDIA.QQ;
            case 1003:
                return SHARE_MEDIA.QZONE;
            case 10001:
                return SHARE_MEDIA.WEIXIN_CIRCLE;

            default:
                return null;
        }
    }

    /**
     * Inverse of typeToMedia for the four platforms. Any other media, null included, maps to 0,
     * and listeners then receive code 0.
     */
    private int mediaToPlatformType(SHARE_MEDIA shareMedia){
        if(shareMedia == SHARE_MEDIA.WEIXIN){
            return 1000;
        }else if(shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE){
            return 10001;
        }else if(shareMedia == SHARE_MEDIA.QQ){
            return 1002;
        }else if(shareMedia == SHARE_MEDIA.QZONE){
            return 1003;
        }else {
            return 0;
        }
    }

    /**
     * Stores only a non-empty WeChat (1000) result, as a JSON object string built from the map,
     * such as {"k":"v"}. Other platforms or empty maps store nothing, and any failure is only
     * logged.
     */
    private void saveUserInfo(int platformType, Map<String, String> map){
        try {
            if(platformType == 1000
                    && map != null && map.size() > 0){
                String userInfo = new JSONObject(map).toString();
                LogUtils.d("save local user info: " + userInfo);
                HZParameter.setUserAttribute(userInfo);
            }
        }catch (Throwable throwable){
            LogUtils.e("save local user info fail", throwable);
        }
    }

    /**
     * Public overload that takes SHARE_MEDIA directly. The int code for the listener is computed
     * once by mediaToPlatformType before sharing starts. Any throwable while building or starting
     * the share is reported through onError with that code.
     */
    public void shareText(Activity activity, SHARE_MEDIA share_media, String text, final HZShareListener listener){
        try {
            final int finalPlatformType = mediaToPlatformType(share_media);
            new ShareAction(activity).withText(text).setPlatform(share_media).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    LogUtils.d("[Share] shareText, share onStart(): " + share_media);
                    if(listener != null){
                        listener.onStart(finalPlatformType);
                    }
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    LogUtils.d("[Share] shareText, share onResult(): " + share_media);
                    if(listener != null){
                        listener.onResult(finalPlatformType);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    LogUtils.e("[Share] shareText, share onError(): " + share_media, throwable);
                    if(listener != null){
                        listener.onError(finalPlatformType, throwable);

                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    LogUtils.d("[Share] shareText, share onCancel(): " + share_media);
                    if(listener != null){
                        listener.onCancel(finalPlatformType);
                    }
                }
            }).share();
        }catch (Throwable throwable){
            LogUtils.e("[Share] shareText, share fail", throwable);
            if(listener != null){
                listener.onError(mediaToPlatformType(share_media), throwable);
            }
        }
    }

    /**
     * Follows the same flow as shareText but sends a network image. A thumbnail is always
     * attached, even when thumbUrl is empty, whereas shareWebUrl skips an empty one.
     */
    private void shareImageWithMedia(Activity activity, SHARE_MEDIA share_media, String url, String thumbUrl, final HZShareListener listener){
        try {
            final int finalPlatformType = mediaToPlatformType(share_media);
            UMImage umImage = new UMImage(activity, url);
            umImage.setThumb(new UMImage(activity, thumbUrl));
            new ShareAction(activity).withMedia(umImage).setPlatform(share_media).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    LogUtils.d("[Share] shareImageNet, share onStart(): " + share_media);
                    if(listener != null){
                        listener.onStart(finalPlatformType);
                    }
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    LogUtils.d("[Share] shareImageNet, share onResult(): " + share_media);
                    if(listener != null){
                        listener.onResult(finalPlatformType);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    LogUtils.e("[Share] shareImageNet, share onError(): " + share_media, throwable);
                    if(listener != null){
                        listener.onError(finalPlatformType, throwable);
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    LogUtils.d("[Share] shareImageNet, share onCancel(): " + share_media);
                    if(listener != null){
                        listener.onCancel(finalPlatformType);
                    }
                }
            }).share();
        }catch (Throwable throwable){
            LogUtils.e("[Share] shareImageNet, share fail", throwable);
            if(listener != null){
                listener.onError(mediaToPlatformType(share_media), throwable);
            }
        }
    }

    // 1004 is the platform type reported for copying to the clipboard
    private void copyToClipboard(Activity activity, String url, HZShareListener listener){
        // Reports start and then either success or failure, all synchronously with code 1004. A
        // missing clipboard service throws inside the try block and becomes onError(1004).
        try {
            if (listener != null) {
                listener.onStart(1004);
            }
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text", url);
            clipboardManager.setPrimaryClip(clipData);
            if (listener != null) {
                listener.onResult(1004);
            }
        }catch (Throwable throwable){
            if(listener != null){
                listener.onError(1004, throwable);
            }
        }
    }

    /**
     * WeChat and moments are refused until init registers them, and the listener gets an error
     * carrying the code without Umeng being called. QQ and QZone have no such check.
     */
    public void shareWebUrl(Activity activity, SHARE_MEDIA share_media, String url, String thumbUrl, String title, String description, final HZShareListener listener){
        try {
            final int finalPlatformType = mediaToPlatformType(share_media);
            if ((finalPlatformType == 1000 || finalPlatformType == 10001)
                    && !initedPlatforms.contains(finalPlatformType)) {
                if (listener != null) {
                    listener.onError(finalPlatformType, new Throwable("shareMediaType" + finalPlatformType + ", not init!!!"));
                }
                return;
            }
            // The title and description are set exactly as given.
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setDescription(description);
            // The thumbnail is optional here; an empty or null thumbUrl leaves the web card
            // without one.
            if(!TextUtils.isEmpty(thumbUrl)) {
                web.setThumb(new UMImage(activity, thumbUrl));
            }

            new ShareAction(activity).withMedia(web).setPlatform(share_media).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    LogUtils.d("[Share] shareWebUrl, share onStart(): " + share_media);
                    if (listener != null) {
                        listener.onStart(finalPlatformType);
                    }
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    LogUtils.d("[Share] shareWebUrl, share onResult(): " + share_media);
                    if (listener != null) {
                        listener.onResult(finalPlatformType);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    LogUtils.e("[Share] shareWebUrl, share onError(): " + share_media, throwable);
                    if (listener != null) {
                        listener.onError(finalPlatformType, throwable);
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    LogUtils.d("[Share] shareWebUrl, share onCancel(): " + share_media);
                    if (listener != null) {
                        listener.onCancel(finalPlatformType);
                    }
                }
            }).share();
        }catch (Throwable throwable){
            LogUtils.e("[Share] shareWebUrl, share fail", throwable);
            if(listener != null){
                listener.onError(mediaToPlatformType(share_media), throwable);
            }
        }
    }

    /**
     * Created anew when another Activity than the last one asks for it.
     */
    private ShareAction getShareAction(Activity activity){
        // The display list offers the four platforms plus a custom copy-link button, whose label
        // openShareBoardWebUrl matches on when it is clicked.
        if(shareAction == null || shareActivity != activity){
            shareActivity = activity;
            shareAction = new ShareAction(activity)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .addButton("复制链接", "复制链接", "umeng_socialize_copyurl", "umeng_socialize_copyurl");
        }
        return shareAction;
    }
}
