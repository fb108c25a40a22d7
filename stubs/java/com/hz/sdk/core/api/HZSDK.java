// Stand-in for the HZ SDK's entry point (not served by any registry): keeps the Application, starts the share
// plug-in named in assets/hz_share_umeng.json (if both are there) and reports success.
package com.hz.sdk.core.api;

import android.app.Application;

import com.hz.sdk.core.common.base.SDKContext;
import com.hz.sdk.core.model.dto.UMShareInfo;
import com.hz.sdk.core.utils.AssetsUtils;
import com.hz.sdk.core.utils.LogUtils;

import org.json.JSONObject;

public class HZSDK {
    private static final String SHARE_CONFIG = "hz_share_umeng.json";
    private static final String SHARE_ADAPTER = "com.hz.sdk.share.umeng.UMShareAdapter";

    public static void init(Application application, HZSDKInitListener listener) {
        SDKContext.getInstance().setContext(application);
        initShare(application);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** The share config: {"appId": umeng app key, "wechat": {appId, appSecret}, "qq": {appId, appSecret}}. */
    private static void initShare(Application application) {
        if (!AssetsUtils.isAssetsFileExists(application, SHARE_CONFIG)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(AssetsUtils.getDataFromAsset(application, SHARE_CONFIG));
            UMShareInfo info = new UMShareInfo();
            info.appId = json.optString("appId");
            info.weChatInfo = platform(json.optJSONObject("wechat"));
            info.qqInfo = platform(json.optJSONObject("qq"));
            HZBaseShareAdapter adapter = (HZBaseShareAdapter) Class.forName(SHARE_ADAPTER).newInstance();
            adapter.init(application, info);
        } catch (Throwable e) {
            LogUtils.e("[Share] share plug-in not started", e);
        }
    }

    private static UMShareInfo.PlatformInfo platform(JSONObject json) {
        if (json == null) {
            return null;
        }
        UMShareInfo.PlatformInfo info = new UMShareInfo.PlatformInfo();
        info.appId = json.optString("appId");
        info.appSecret = json.optString("appSecret");
        return info;
    }
}
