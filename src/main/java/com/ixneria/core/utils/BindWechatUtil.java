/*
 * Binds a WeChat account through the UMeng social SDK. wechatAuth first checks that the WeChat
 * package is installed, then asks UMeng for the user's platform info. On completion it records the
 * auth flag, saves the returned fields as a user attribute and calls bindWechat, which posts to
 * the server and reports to the caller's HttpResponse on the main thread.
 */
package com.ixneria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.hz.sdk.core.api.HZParameter;
import com.hz.sdk.core.utils.LogUtils;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.BaseService;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HttpPareUtil;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.http.HzztHttpClient;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BindWechatUtil {
    /**
     * Scans every installed package for the WeChat package name; a null list counts as not
     * installed.
     */
    private static boolean isWeixinAvailable(Context context) {
        PackageManager pm = context.getPackageManager();

        List<PackageInfo> info = pm.getInstalledPackages(0);
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                String pn = info.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void wechatAuth(Context context, HttpResponse httpResponse) {
        if (!isWeixinAvailable(context)) {
            ToastUtil.show(context, "检测到微信未安装", 2000);
            return;
        }

        // 不弹出当前授权页面
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(false);
        UMShareAPI.get(context).setShareConfig(config);

            // The context is cast to Activity, so callers must pass an Activity.
            UMShareAPI.get(context).getPlatformInfo((Activity) context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    // Auth flag 1 is set before the server bind, so it stays 1 even if bindWechat
                    // fails.
                    HzztSdkHelper.getInstance().setIsWechatAuth(1);

                    // The map passed to bindWechat stays empty; the platform data only goes to
                    // saveLocalUserInfo.
                    Map<String, Object> params = new HashMap<>();

                    // 保存用户信息
                    saveLocalUserInfo(1000, data);

                    bindWechat(params, httpResponse);
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    String msg = platform.getName() + t.getMessage();
                    Log.i("123-", msg);

                    // Errors reset the flag to 0; cancelling leaves it unchanged.
                    HzztSdkHelper.getInstance().setIsWechatAuth(0);

                    ToastUtil.showLong(context, platform.getName() + "授权失败");
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    ToastUtil.showLong(context, "您已取消授权");
                }

                /**
                 * 保存本地用户信息
                 */
                private void saveLocalUserInfo(int code, Map<String, String> data) {
                    try {
                        // Only code 1000 with non-empty data is saved, and the single caller
                        // always passes 1000. Any exception from building or storing the JSON is
                        // logged, not thrown.
                        if (code != 1000 || data == null || data.size() <= 0) {
                            // 无数据
                            return;
                        }
                        String jsonStr = new JSONObject(data).toString();
                        LogUtils.d("save local user info");
                        HZParameter.setUserAttribute(jsonStr);
                    } catch (Throwable e) {
                        LogUtils.e("save local user info fail", e);
                    }
                }
            });
    }

    private void bindWechat(Map<String, Object> params, final HttpResponse httpResponse) {
        final BaseService apiStores = HzztHttpClient.getInstance()
                .getService(BaseService.class);

        Observable observable = apiStores.bindWeChat(HttpPareUtil.getHttpParams(params));

        // Network work runs on an IO thread and results come back on the main thread, so
        // HttpResponse callbacks may touch the UI.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean result) {
                        // A response flagged as an error is reported through onFail with the
                        // server message; success passes null as the result.
                        if (!result.getError()) {
                            httpResponse.onSuccess(null);
                        } else {
                            httpResponse.onFail(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        super.onFail(error);
                        httpResponse.onFail(error);
                    }
                });
    }
}
