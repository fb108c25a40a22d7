// Stand-in for the HZ SDK's init callback (not served by any registry).
package com.hz.sdk.core.api;

public interface HZSDKInitListener {
    void onSuccess();

    void onFail(String msg);
}
