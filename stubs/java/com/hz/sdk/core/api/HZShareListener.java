// Stand-in for the HZ SDK's share callback (not served by any registry).
package com.hz.sdk.core.api;

public interface HZShareListener {
    void onStart(int platformType);

    void onResult(int platformType);

    void onError(int platformType, Throwable throwable);

    void onCancel(int platformType);
}
