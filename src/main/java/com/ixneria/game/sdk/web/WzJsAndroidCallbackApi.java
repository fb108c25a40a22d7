/*
 * Lets pages loaded in a WzWebView call into the app through its public @JavascriptInterface
 * methods. Pages can open native screens, QQ, an external browser or a WEIXIN share, copy text,
 * read user and device identifiers, and send notifications. Bridge calls do not arrive on the UI
 * thread, so navigation through FragmentMgr is wrapped in runnables posted to the web view.
 * Notifications go out as plain String events on the default EventBus, and subscribers tell them
 * apart by value. QQ chat has two routes: startQQ relies on catching a failed launch, while
 * qqCustomer first checks installed packages through skipToQQ and isQQClientAvailable.
 */
package com.ixneria.game.sdk.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseActivity;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.utils.BindWechatUtil;
import com.ixneria.core.utils.DeviceUtils;
import com.ixneria.core.utils.ImeiUtil;
import com.ixneria.core.utils.ToastUtil;
import com.ixneria.game.sdk.constants.FragmentId;
import com.ixneria.game.sdk.constants.ServiceId;
import com.ixneria.game.sdk.manager.FragmentMgr;
import com.ixneria.game.sdk.widget.webview.WzWebView;
import com.ixneria.sdk.yilan.video.widgets.VideoRewardDialog;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.init.NovelManageHolder;
import com.ixneria.task.sdk.ui.widgets.HzztSdkShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * android 暴露给js调用的api
 */
public class WzJsAndroidCallbackApi{

    /**
     * Only taskBtnVisible and startGameCenter log under this tag; the other methods log under
     * "wzapi".
     */
    private static final String TAG = "JsCallbackUtils";
    /**
     * Every navigation runnable is posted through this view so that it runs on the UI thread.
     */
    private WzWebView x5WebBaseView;
    /**
     * Taken once from the web view in the constructor and used for every intent, toast, clipboard
     * and package query. shareNative and shareToWechat cast it to Activity.
     */
    private Context context;
    private VideoRewardDialog mVideoRewardDialog;

    public WzJsAndroidCallbackApi(WzWebView x5WebBaseView) {
        this.x5WebBaseView = x5WebBaseView;
        this.context = x5WebBaseView.getContext();
    }

    /**
     * 打开手Q加群页面
     *
     * @param key 群组key
     */
    @JavascriptInterface
    public void openQQGroup(String key) {
        Log.d("wzapi", " --->openQQGroup");
        Intent qqIntent = new Intent();
        // The key is appended unchanged after the percent-encoded prefix, so it becomes the value
        // of the inner URL's last parameter, k.
        qqIntent.setData(Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        // NEW_TASK lets the launch work from a non-Activity context. Any failure to start, such as
        // no app handling the scheme, ends in the toast.
        qqIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(qqIntent);
        } catch (Exception e) {
            ToastUtil.showLong(context, "未安装手Q或安装的版本不支持");
        }
    }


    /**
     * 打开QQ对话
     *
     * @param qq QQ
     */
    @JavascriptInterface
    public void startQQ(String qq) {
        Log.d("wzapi", " --->startQQ");
        try {
            //跳转到qq弹框对话
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            // This route uses chat_type=wpa and no NEW_TASK flag, unlike skipToQQ. A missing QQ
            // client surfaces as an exception, which is caught and shown as a toast.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLong(context, "请检查是否安装QQ");
        }

    }

    /**
     * js调用获取参数
     *
     * @param url 返回url回调地址参数，方法已处理
     */
    @JavascriptInterface
    public String getParams(String url) {
        Log.d("wzapi", " --->getParams");
        try {
            // Any Throwable raised while building the parameters is printed, and the page receives
            // an empty string instead.
            return HttpPareUtil.getHttpParamsForWeb(url);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }

    /**
     * 获取用户ID
     *
     * @return uid
     */
    @JavascriptInterface
    public String getUid() {
        Log.d("wzapi", " --->getUid");
        try {
            // Any exception comes back to the page as an empty string rather than an error.
            return DeviceUtils.getUid(context);
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * 返回imei
     *
     * @return imei
     */
    @JavascriptInterface
    public String getImei() {
        Log.d("wzapi", " --->getImei");
        //返回imei
        try {
            // Behaves like getUid: a failure returns an empty string.
            return ImeiUtil.getImei(context);
        } catch (Exception e) {
            return "";
        }

    }

    @JavascriptInterface
    public void CheckInstall(String pkg) {
        Log.d("wzapi", " --->CheckInstall");
    }

    @JavascriptInterface
    public void InstallAPP(String apkPath) {
        Log.d("wzapi", " --->InstallAPP");
    }

    /**
     * js调用方法跳转到webview页面
     *
     * @param url url
     */
    @JavascriptInterface
    public void openWeb(final String url) {
        Log.d("wzapi", " --->openWeb:" + url);
        // A null or empty URL stops here with a toast. Otherwise the URL is put in a Bundle under
        // "url" and the TASK_WEBVIEW fragment opens on the UI thread.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showLong(context, "链接为空");
            return;
        }
        x5WebBaseView.post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                FragmentMgr.getInstance().toFragment(FragmentId.TASK_WEBVIEW, bundle);
            }
        });

    }

    /**
     * javaScript调此方法，用外部浏览器打开链接
     */
    @JavascriptInterface
    public void Browser(String url) {
        System.out.println("--------Browser-----------" + url);
        // Null, empty and the literal "undefined" are ignored. Any other value goes to whichever
        // app handles ACTION_VIEW for it.
        if (TextUtils.isEmpty(url) || "undefined".equals(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void shareNative() {
        // The dialog is built and shown on the UI thread through runOnUiThread, which works only
        // if context is an Activity.
        Log.d("wzapi", " --->shareNative:");

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HzztSdkShareDialog hzztSdkShareDialog = new HzztSdkShareDialog(context);
                hzztSdkShareDialog.show();
                hzztSdkShareDialog.generateShareData()
                        .setShareLink();
            }
        });


    }

    /**
     * 图片
     */
    @JavascriptInterface
    public void downloadImage(String url) {
        Log.d("wzapi", " --->downloadImage:");
    }

    /**
     * 打开阅读器
     */
    @JavascriptInterface
    public void openReader(String roomId, String douKind) {
        Log.d("wzapi", " --->openReader:");
        NovelManageHolder.openNovel();

    }


    /**
     * 跳转到原生网页页面
     */
    @JavascriptInterface
    public void toNativeWeb(final String title, final String url) {
        Log.d("wzapi", " --->toNativeWeb:");
        // Unlike openWeb, an empty URL is not checked here, and the title travels under "title" to
        // the same TASK_WEBVIEW fragment.
        x5WebBaseView.post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("url", url);
                FragmentMgr.getInstance().toFragment(FragmentId.TASK_WEBVIEW, bundle);
            }
        });


    }

    @JavascriptInterface
    public void contractCustomer(String sessionCode) {
        Log.d("wzapi", " --->contractCustomer:");

    }

    /**
     * 有些控件隐藏或显示
     *
     * @param obj
     */
    @JavascriptInterface
    public void taskBtnVisible(String obj) {
        Log.i(TAG, "访问方法：taskBtnVisible" + obj.toString());
        // The page's raw string is posted as the event itself, so subscribers receive exactly what
        // the page sent.
        EventBus.getDefault().post(obj);
    }

    /**
     * 切换tab
     * 1 任务 / 2 签到 / 3 邀请 / 4 一元提现
     */
    @JavascriptInterface
    public void toNavTab(final String arg) {
        Log.d("wzapi", " --->toNavTab:" + arg);
        x5WebBaseView.post(new Runnable() {
            @Override
            public void run() {
                // A non-numeric argument leaves tab at 0 and hits default, so nothing happens. For
                // example, "3" opens the invite fragment with its page URL in the bundle, while
                // "1" and "2" switch by fragment and position only.
                int tab = 0;
                try {
                    tab = Integer.parseInt(arg);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();

                switch (tab) {
                    case 1:
                        FragmentMgr.getInstance().toFragment(ServiceId.TASK.getFragment(), ServiceId.TASK.getPosition());
                        break;
                    case 2:
                        FragmentMgr.getInstance().toFragment(ServiceId.SIGN.getFragment(), ServiceId.SIGN.getPosition());
                        break;
                    case 3:
                        bundle.putString("url", "https://app.example/wzpage/apprentice/apprentice.html");
                        FragmentMgr.getInstance().toFragment(ServiceId.INVITE.getFragment(), bundle, ServiceId.INVITE.getPosition());
                        break;
                    case 4:
                        bundle.putString("url", "https://app.example/wzpage/withdraw/oneMoneyWithdraw.html");
                        FragmentMgr.getInstance().toFragment(ServiceId.ONE_MONEY.getFragment(), bundle, ServiceId.ONE_MONEY.getPosition());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 返回到上一层
     */
    @JavascriptInterface
    public void taskGoBack() {
        Log.d("wzapi", " --->taskGoBack:");
        // Posts the literal String "返回"; subscribers recognize the back request by this exact
        // value.
        EventBus.getDefault().post("返回");
    }

    @JavascriptInterface
    public void toEarnTab(String showSign) {
        Log.d("wzapi", " --->toEarnTab:");
        TextUtils.equals("1", showSign);
    }


    /**
     * 推荐人弹框
     */
    @JavascriptInterface
    public void showRecPopupDialog() {
        Log.d("wzapi", " --->showRecPopupDialog:");
        // Posts the String "showRecPopupDialog" as the event, which subscribers match by value.
        EventBus.getDefault().post("showRecPopupDialog");
    }

    /**
     * 签到奖励
     */
    @JavascriptInterface
    public void signReward(String amount) {
        Log.d("wzapi", " --->signReward:");
    }

    /**
     * 看视频
     */
    @JavascriptInterface
    public void watchVideo(String coin) {
        Log.d("wzapi", " --->watchVideo:");

    }

    /**
     * 原生游戏中心
     */
    @JavascriptInterface
    public void startGameCenter() {
        Log.d("wzapi", " --->startGameCenter:");
        if (context == null){
            return;
        }

        Log.i(TAG, "访问方法：startGameCenter");
    }

    /**
     * 播放视频
     */
    @JavascriptInterface
    public void playVideo() {
        Log.d("wzapi", " --->playVideo:");
        if (context == null){
            return;
        }

        // The video screen opens only from a HzztBaseActivity context. Its class is looked up by
        // name at run time, so if it is absent the exception is printed and nothing opens.
        if (context instanceof HzztBaseActivity) {
            try {
                Class<?> videoClazz = Class.forName("com.ixneria.sdk.yilan.video.activity.HzztLittleActivity");
                Activity activity = (Activity) context;
                activity.startActivity(new Intent(context, videoClazz));
                activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * @param id         任务编号ID
     * @param recommNews 为 "1" 时才跳转到任务详情
     */
    @JavascriptInterface
    public void fastTaskDetail(final String id, String recommNews) {
        Log.d("wzapi", " --->fastTaskDetail:" + id);
        // Navigation happens only when recommNews is exactly "1"; null or any other value does
        // nothing. The id goes under "taskFastId", and the detail opens at the TASK position.
        if (TextUtils.equals("1", recommNews)) {
            x5WebBaseView.post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("taskFastId", id);
                    FragmentMgr.getInstance().toFragment(FragmentId.FAST_TASK_DETAIL, bundle, ServiceId.TASK.getPosition());
                }
            });
        }
    }

    /**
     * 弹出手机绑定框 h5调用，需要绑定手机
     */
    @JavascriptInterface
    public void bindPhone() {
        Log.d("wzapi", " --->bindPhone");
        x5WebBaseView.post(new Runnable() {
            @Override
            public void run() {
                FragmentMgr.getInstance().toFragment(FragmentId.BIND_PHONE);
            }
        });
    }

    /**
     * @param taskId    id
     * @param type      任务类型  1草任务 2游戏任务
     * @param senseCode 游戏任务的senseCode
     */
    @JavascriptInterface
    public void gameAndFastDetail(final String taskId, final String type, final String senseCode) {
        Log.d("wzapi", " --->gameAndFastDetail: " + taskId + ", type: " + type + ", senseCode: " + senseCode);
        x5WebBaseView.post(new Runnable() {
            @Override
            public void run() {
                // Type "1" opens the fast task detail with key "taskFastId", and type "2" opens
                // the game detail with key "taskGameId". Both carry senseCode and the TASK
                // position; any other type is ignored.
                if (TextUtils.equals("1", type)) {
                    //草任务
                    Bundle bundle = new Bundle();
                    bundle.putString("taskFastId", taskId);
                    bundle.putString("senseCode", senseCode);
                    FragmentMgr.getInstance().toFragment(FragmentId.FAST_TASK_DETAIL, bundle, ServiceId.TASK.getPosition());

                } else if (TextUtils.equals("2", type)) {
                    //游戏任务
                    Bundle bundle = new Bundle();
                    bundle.putString("taskGameId", taskId);
                    bundle.putString("senseCode", senseCode);
                    FragmentMgr.getInstance().toFragment(FragmentId.GAME_DETAIL, bundle, ServiceId.TASK.getPosition());
                }
            }
        });
    }

    /**
     * qq客服
     */
    @JavascriptInterface
    public void qqCustomer(String qq) {
        // Goes through skipToQQ, which checks for an installed client before launching.
        skipToQQ(qq);
    }

    /**
     * 刷新金币
     */
    @JavascriptInterface
    public void refreshGold() {
        Log.d("wzapi", " --->refreshGold");
        // Posts the String "update_gold_data" for subscribers that refresh the gold balance.
        EventBus.getDefault().post("update_gold_data");
    }

    private void skipToQQ(String qq) {
        Log.d("wzapi", " --->skipToQQ");
        // If a QQ package is installed but nothing resolves the CRM chat URI, the call ends
        // silently with no toast.
        if (isQQClientAvailable()) {
            String url = "mqqwpa://im/chat?chat_type=crm&uin=" + qq + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(intent);
            }
        } else {
            ToastUtil.showCenterToast(context, "您的QQ版本过低或您当前未安装QQ，请安装最新版QQ后再试");
        }

    }

    /**
     * Scans every installed package and returns true on the first name containing the QQ package
     * string, so any package whose name includes it also counts. A null list gives false.
     */
    private boolean isQQClientAvailable() {
        Log.d("wzapi", " --->isQQClientAvailable");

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

    /**
     * shareWeb
     * 调用微信的分享
     *
     * @param url
     * @param thumb
     * @param title
     * @param description
     */
    @JavascriptInterface
    public void shareWeChatLink(String url, String thumb, String title, String description) {
        Log.i("shareWeb", "----------------分享链接----------shareWeb-------");
        // Null, empty and "undefined" URLs are dropped before any share is built.
        if (TextUtils.isEmpty(url) || "undefined".equals(url)) {
            return;
        }
        shareToWechat(url, thumb, title, description);
    }

    /**
     * 分享微信组队任务
     */
    @JavascriptInterface
    public void shareWeChatTaskTeam() {
        Log.d("wzapi", " --->shareWeChatTaskTeam");
    }


    private void shareToWechat(String url, String thumb, String title, String description) {
        Log.d("wzapi", " --->shareToWechat");

        // Builds a Umeng web share with title, thumbnail and description and sends it to the
        // WEIXIN platform. The listener only logs results, so nothing is reported back to the
        // page.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(getImageThumb(thumb));  //缩略图
        web.setDescription(description);//描述
        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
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
                })
                .withMedia(web)
                .share();
    }

    private UMImage getImageThumb(String thumb) {
        Log.d("wzapi", " --->getImageThumb");

        if (TextUtils.isEmpty(thumb)) {
            return new UMImage(context, R.drawable.launcher_icon);
        } else {
            if (thumb.startsWith("/")) {
                //本地路径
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
    }

    @JavascriptInterface
    public void copyWebText(String shopCode) {
        Log.d("wzapi", " --->copyWebText");

        // Replaces the primary clip with the given text as a plain-text clip labeled "Label", then
        // confirms with a toast.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("Label", shopCode));
        ToastUtil.showCenterToast(context, "复制成功");
    }

    @JavascriptInterface
    public void wechatAuth() {
        Log.d("wzapi", " --->wechatAuth");
        // On success it posts "recBindStatus" so listeners can refresh the binding state; on
        // failure only a toast is shown.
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

    /**
     * 判断是否绑定了微信
     */
    @JavascriptInterface
    public int isWechatAuth() {
        // Returns the flag as HzztSdkHelper stores it, and the page receives the int as a number.
        return HzztSdkHelper.getInstance().getIsWechatAuth();
    }


    @JavascriptInterface
    public void clearCache(){

    }
}
