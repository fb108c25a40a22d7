// Stand-in for the HZ SDK's sign-in callback (not served by any registry). action: 0 auth, 1 delete, 2 get info.
package com.hz.sdk.core.api;

import java.util.Map;

public interface HZUMAuthListener {
    void onStart(int platformType, int action);

    void onComplete(int platformType, int action, Map<String, String> data);

    void onError(int platformType, int action, Throwable throwable);

    void onCancel(int platformType, int action);
}
