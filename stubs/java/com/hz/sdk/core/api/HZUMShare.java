// Stand-in for the HZ SDK's share-page settings request (not served by any registry): instead of the SDK's server
// it answers the "share" object of assets/hz_share_umeng.json ({url, imgPath, title, description}), or "" when
// there is none, on the main thread.
package com.hz.sdk.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hz.sdk.core.common.base.SDKContext;
import com.hz.sdk.core.common.net.HttpCallBack;
import com.hz.sdk.core.utils.AssetsUtils;

import org.json.JSONObject;

public class HZUMShare {
    public static void getShareInfo(final HttpCallBack callBack) {
        String info = "";
        Context context = SDKContext.getInstance().getContext();
        if (AssetsUtils.isAssetsFileExists(context, "hz_share_umeng.json")) {
            try {
                JSONObject share = new JSONObject(AssetsUtils.getDataFromAsset(context, "hz_share_umeng.json"))
                        .optJSONObject("share");
                info = share == null ? "" : share.toString();
            } catch (Exception ignored) {
            }
        }
        final String result = info;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }
}
