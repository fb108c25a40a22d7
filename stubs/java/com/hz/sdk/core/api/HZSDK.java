// Stand-in for the HZ SDK's entry point (not served by any registry): keeps the Application and reports success.
package com.hz.sdk.core.api;

import android.app.Application;

import com.hz.sdk.core.common.base.SDKContext;

public class HZSDK {

    public static void init(Application application, HZSDKInitListener listener) {
        SDKContext.getInstance().setContext(application);
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
