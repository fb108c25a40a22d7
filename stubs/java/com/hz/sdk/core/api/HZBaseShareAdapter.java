// Stand-in for the HZ SDK's share plug-in base class (not served by any registry).
package com.hz.sdk.core.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hz.sdk.core.model.dto.UMShareInfo;

public abstract class HZBaseShareAdapter {
    public abstract void init(Context context, UMShareInfo shareInfo);

    public abstract void doOauthVerify(Activity activity, int platformType, HZUMAuthListener listener);

    public abstract boolean isAuthorize(Activity activity, int platformType);

    public abstract boolean isInstall(Activity activity, int platformType);

    public abstract void deleteOauth(Activity activity, int platformType, HZUMAuthListener listener);

    public abstract void getPlatformInfo(Activity activity, int platformType, HZUMAuthListener listener);

    public abstract String getLocalPlatformInfo(int platformType);

    public abstract void release(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onSaveInstanceState(Activity activity, Bundle outState);

    public abstract void openShareBoardWebUrl(Activity activity, String title, String description, String url,
                                              String thumb, HZShareListener listener);

    public abstract void shareText(Activity activity, int platformType, String content, HZShareListener listener);

    public abstract void shareImageNet(Activity activity, int platformType, String url, String thumbUrl,
                                       HZShareListener listener);

    public abstract void shareWebUrl(Activity activity, int platformType, String url, String thumbUrl, String title,
                                     String description, HZShareListener listener);
}
