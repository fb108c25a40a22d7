/*
 * OkHttp interceptor that copies each outgoing request and stamps it with identifying headers
 * before passing it down the chain. The values come from HzztSdkHelper, from HZParameter's device
 * and OS data, and from AppInfoManager's package, version and signature details. All of them are
 * read fresh on every request.
 */
package com.ixneria.core.http;

import com.hz.sdk.core.api.HZParameter;
import com.hz.sdk.core.common.base.SDKContext;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.utils.AppInfoManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseHeaderInterceptor implements Interceptor {
    private String TAG = "TokenInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();
        // header replaces any earlier value under the same name, so these values win over anything
        // set on the request before. appUserId joins the device id and the package name with no
        // separator.
        builder
                .header("appid", HzztSdkHelper.getInstance().getAppid())
                .header("appUserId", HZParameter.getDeviceId() + SDKContext.getInstance().getContext().getPackageName())
                .header("sdkVerCode", String.valueOf(23))
                .header("sdkVerName", "2.0.3")
                .header("uid", HzztSdkHelper.getInstance().getUId())
                .header("oldUid", HzztSdkHelper.getInstance().getOldUId())
                .header("cid", HzztSdkHelper.getInstance().getCid())
                .header("oaid", HzztSdkHelper.getInstance().getOaid())
                .header("sign", AppInfoManager.getSHA1Signature())
                .header("packageName", AppInfoManager.getPackageName())
                .header("appVerCode", String.valueOf(AppInfoManager.getVersionCode()))
                .header("appVerName", AppInfoManager.getVersionName())
                .header("osVerCode", HZParameter.getSDKVersionCode() + "")
                .header("Content-Type", "application/json; charset=utf-8");

        // In HzztYwHttpClient this interceptor is added before the logging and encrypting
        // interceptors, so both of those see the finished headers.
        return chain.proceed(builder.build());
    }


}
