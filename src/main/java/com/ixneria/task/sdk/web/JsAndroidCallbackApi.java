/*
 * Exposes methods that page script in an HzztWebView can call through the Android JavaScript
 * bridge, turning each call into a native action. These actions include starting in-app activities
 * with intent extras, opening external apps by URI, copying to the clipboard, sharing to WeChat
 * through Umeng, and posting plain string events on the default EventBus for other screens to
 * handle. The constructor takes the web view's context once, and the methods use that shared
 * context. Some methods cast it to Activity or HzztBaseActivity, so those paths need the view to
 * be hosted by such an activity. Lookups that return data turn failures into an empty string, so
 * script always gets a string back.
 */
package com.ixneria.task.sdk.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.utils.BindWechatUtil;
import com.ixneria.core.utils.DeviceUtils;
import com.ixneria.core.utils.ImeiUtil;
import com.ixneria.core.utils.ToastUtil;
import com.ixneria.sdk.yilan.video.widgets.VideoRewardDialog;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.init.NovelManageHolder;
import com.ixneria.task.sdk.ui.activities.HzztMainActivity;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.activities.mine.HzztBindPhoneActivity;
import com.ixneria.task.sdk.ui.widgets.HzztSdkShareDialog;
import com.ixneria.task.sdk.ui.widgets.webview.HzztWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class JsAndroidCallbackApi {

    private static final String TAG = "JsCallbackUtils";
    /**
     * The web view this bridge serves; it is read only in the constructor, to take its context.
     */
    private HzztWebView x5WebBaseView;
    private Context context;
    private VideoRewardDialog mVideoRewardDialog;

    public JsAndroidCallbackApi(HzztWebView x5WebBaseView) {
        this.x5WebBaseView = x5WebBaseView;
        // Captured once here. shareNative and shareToWechat cast it to Activity, and playVideo
        // checks for HzztBaseActivity, so a non-activity context breaks or skips those paths.
        this.context = x5WebBaseView.getContext();
    }

    @JavascriptInterface
    public void CheckInstall(String packageName) {
    }

    /**
     * Returns the parameter string that HttpPareUtil builds from the page URL. Any Throwable,
     * errors included, yields an empty string, so the script side gets no bridge exception.
     */
    @JavascriptInterface
    public String getParams(String url) {
        try {
            return HttpPareUtil.getHttpParamsForWeb(url);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Any Exception becomes an empty string, so script can test for "" instead of handling a
     * failed call.
     */
    @JavascriptInterface
    public String getUid() {
        try {
            return DeviceUtils.getUid(context);
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Same contract as getUid: an empty string on any Exception.
     */
    @JavascriptInterface
    public String getImei() {
        try {
            return ImeiUtil.getImei(context);
        } catch (Exception e) {
            return "";
        }
    }

    @JavascriptInterface
    public void shareWeChatLink(String url, String thumb, String title, String description) {
        Log.i("shareWeb", "----------------分享链接----------shareWeb-------");
        // Blank URLs and the literal text "undefined" are ignored, so no share is started for
        // them.
        if (!TextUtils.isEmpty(url) && !"undefined".equals(url)) {

            shareToWechat(url, thumb, title, description);
        }
    }

    @JavascriptInterface
    public void toNativeWeb(String title, String url) {
        // Starts TaskWebViewActivity with url and title extras. Unlike Browser, no
        // FLAG_ACTIVITY_NEW_TASK is added, so the start depends on the context being an activity.
        Intent intent = new Intent(context, TaskWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void openReader(String url, String title) {
        // Both arguments are ignored; the reader opens through NovelManageHolder alone.
        NovelManageHolder.openNovel();
    }

    /**
     * JavascriptInterface calls arrive off the main thread, so building and showing the dialog is
     * handed to the activity's UI thread.
     */
    @JavascriptInterface
    public void shareNative() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HzztSdkShareDialog hzztSdkShareDialog = new HzztSdkShareDialog(context);
                hzztSdkShareDialog.show();
                hzztSdkShareDialog
                        .generateShareData()
                        .setShareLink();
            }
        });
    }

    @JavascriptInterface
    public void Browser(String url) {
        System.out.println("--------Browser-----------" + url);
        // Empty or "undefined" URLs return silently, before any Uri is parsed.
        if (TextUtils.isEmpty(url) || "undefined".equals(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the view intent start from any context. If no app handles the URI,
        // ActivityNotFoundException is caught and a toast is shown instead.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showLong(context, "打开失败");
        }
    }

    @JavascriptInterface
    public void openWeb(String url) {

        // Unlike toNativeWeb, an empty URL is reported with a toast and no activity is started.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showLong(context, "链接为空");
            return;
        }
        Intent intent = new Intent(context, TaskWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);

    }

    @JavascriptInterface
    public void copyWebText(String text) {
        //获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", text);
        // Replaces the current primary clip, then confirms with a centred toast.
        cm.setPrimaryClip(mClipData);
        ToastUtil.showCenterToast(context, "复制成功");
    }

    @JavascriptInterface
    public void wechatAuth() {
        // On success, the plain string "recBindStatus" is posted on the default EventBus for
        // String subscribers. A failure only shows a toast.
        new BindWechatUtil().wechatAuth(context, new HttpResponse() {
            @Override
            public void onSuccess(Object data) {
                EventBus.getDefault().post("recBindStatus");
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showCenterToast(context, "微信绑定失败");
            }
        });
    }

    @JavascriptInterface
    public void toNavTab(String index) {
        // Falls back to tab 0 when index is not an integer. For example, "2" gives
        // EventMainTab(2), while "abc" or null (parseInt throws NumberFormatException for null)
        // both give 0.
        int which = 0;
        try {
            which = Integer.parseInt(index);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        Intent intent = new Intent(context, HzztMainActivity.class);
        intent.putExtra("eventMainTab", new EventMainTab(which));
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void taskBtnVisible(String visible) {
        Log.i(TAG, "访问方法：taskBtnVisible" + visible.toString());
        // The raw visible value itself is the event. Subscribers therefore tell it apart by value
        // from the other string events posted here, such as taskGoBack's string and
        // "update_gold_data".
        EventBus.getDefault().post(visible);
    }

    @JavascriptInterface
    public void taskGoBack() {
        EventBus.getDefault().post("返回");
    }

    @JavascriptInterface
    public void toEarnTab(String param) {
        TextUtils.equals("1", param);
    }

    @JavascriptInterface
    public void showRecPopupDialog() {
        EventBus.getDefault().post("showRecPopupDialog");
    }

    @JavascriptInterface
    public void startGameCenter() {
        // A null context returns early; otherwise the call is only logged.
        if (context == null) {
            return;
        }
        Log.i(TAG, "访问方法：startGameCenter");
    }

    @JavascriptInterface
    public void playVideo() {
        if (context == null) {
            return;
        }
        // The short-video screen is opened only when the host is an HzztBaseActivity; any other
        // context does nothing.
        if (context instanceof HzztBaseActivity) {
            //跳转小视频
            try {

                // The class is looked up by name, so it is only resolved at runtime. If it is
                // absent, the ClassNotFoundException is caught and just printed, and no screen
                // opens.
                Class<?> aClass = Class.forName("com.ixneria.sdk.yilan.video.activity.HzztLittleActivity");
                ((HzztBaseActivity) context).startActivity(new Intent(context, aClass));
                ((HzztBaseActivity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void gameAndFastDetail(String projectId, String taskType, String behaviorId) {
        // A taskType of "1" opens the fast-task detail and "2" opens the game detail; both pass
        // behaviorId as senseCode. Any other value, null included, does nothing, because
        // TextUtils.equals accepts null.
        if (TextUtils.equals("1", taskType)) {
            Intent intent = new Intent(context, FastTaskDetailActivity.class);
            intent.putExtra("taskFastId", projectId);
            intent.putExtra("senseCode", behaviorId);
            context.startActivity(intent);
        } else if (TextUtils.equals("2", taskType)) {
            Intent intent = new Intent(context, GameDetailActivity.class);
            intent.putExtra("taskGameId", projectId);
            intent.putExtra("senseCode", behaviorId);
            context.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void fastTaskDetail(String projectId, String taskType) {
        // Only taskType "1" is handled, and no senseCode extra is sent, unlike in
        // gameAndFastDetail.
        if (TextUtils.equals("1", taskType)) {
            Intent intent = new Intent(context, FastTaskDetailActivity.class);
            intent.putExtra("taskFastId", projectId);
            context.startActivity(intent);
        }
    }

    /**
     * @des 绑定手机号
     */
    @JavascriptInterface
    public void bindPhone() {
        Intent intent = new Intent(context, HzztBindPhoneActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void refreshGold() {
        // Posts the "update_gold_data" string event for EventBus subscribers to act on.
        EventBus.getDefault().post("update_gold_data");
    }

    @JavascriptInterface
    public void qqCustomer(final String ka) {
        skipToQQ(ka);
    }

    /**
     * Builds a Umeng web card from the URL, title, thumbnail and description and shares it to
     * WeChat from the host activity. The listener only logs results, so errors and cancels produce
     * no feedback.
     */
    private void shareToWechat(String url, String thumb, String title, String description) {

        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(getImageThumb(thumb));  //网络 or 本地
        web.setDescription(description);

        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Log.e("123===", "onResult: " + share_media.toString());
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }).withMedia(web).share();
    }

    /**
     * Picks the thumbnail source in order. An absolute path starting with "/" that exists becomes
     * a file image, and text starting with "http" becomes a remote image. Empty input, a missing
     * file or anything else becomes the launcher icon. For example, a missing "/sdcard/a.png"
     * falls back to the icon.
     */
    private UMImage getImageThumb(String thumb) {
        if (TextUtils.isEmpty(thumb)) {
            return new UMImage(context, R.drawable.launcher_icon);
        }

        if (thumb.startsWith("/")) {
            File file = new File(thumb);
            if (file.exists()) {
                return new UMImage(context, file);
            } else {
                return new UMImage(context, R.drawable.launcher_icon);
            }
        } else if (thumb.startsWith("http")) {
            return new UMImage(context, thumb);
        } else {
            return new UMImage(context, R.drawable.launcher_icon);
        }
    }

    @JavascriptInterface
    public void contractCustomer(String ka) {
    }

    /**
     * Opens a customer chat only when a QQ package is found and some activity resolves the mqqwpa
     * URI. If nothing resolves, the method returns with no toast.
     */
    private void skipToQQ(String uin) {
        if (isQQClientAvailable()) {
            String url;
            url = "mqqwpa://im/chat?chat_type=crm&uin=" + uin + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent);
            }
        } else {
            ToastUtil.showCenterToast(context, "您的QQ版本过低或您当前未安装QQ，请安装最新版QQ后再试");
        }
    }

    /**
     * Scans every installed package and returns true on the first name containing the QQ package
     * name. A null list counts as not installed.
     */
    private boolean isQQClientAvailable() {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.contains("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    @JavascriptInterface
    public void openQQGroup(String key) {
        Intent intent = new Intent();
        // The group key is appended unencoded to the end of the already-encoded query. Any failure
        // to start, such as no handler, is caught broadly and shown as a toast.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showLong(context, "未安装手Q或安装的版本不支持");
        }
    }

    @JavascriptInterface
    public void startQQ(String uin) {
        try {
            // Uses a plain wpa chat URI with no NEW_TASK flag and no resolve check. Any exception
            // from startActivity becomes a toast.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLong(context, "请检查是否安装QQ");
        }
    }


    @JavascriptInterface
    public void clearCache() {

    }

    @JavascriptInterface
    public void downloadImage(String url) {
    }

    @JavascriptInterface
    public void shareWeChatTaskTeam() {
    }

    @JavascriptInterface
    public void signReward(String param) {
    }

    @JavascriptInterface
    public void watchVideo(final String adtag) {
    }

    @JavascriptInterface
    public void InstallAPP(String url) {
    }

}
