// Stand-in for the HZ SDK's context holder (not served by any registry): keeps the Application given to HZSDK.init.
package com.hz.sdk.core.common.base;

import android.content.Context;

public class SDKContext {
    private static final SDKContext INSTANCE = new SDKContext();
    private Context mContext;

    public static SDKContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }
}
