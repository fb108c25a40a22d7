// Stand-in for the HZ SDK's request callback (not served by any registry).
package com.hz.sdk.core.common.net;

public interface HttpCallBack {
    void onSuccess(String msg);
}
