// Stand-in for the YiLan UI SDK's start (not served by any registry): takes the app's access key and token; init reports success.
package com.yilan.sdk.ui;

import android.app.Application;
import android.util.Log;

public class YLUI {

    public static void init(Application application, String accessKey, String accessToken) {
        Log.i("YLUI", "init ok for " + application.getPackageName() + ", accessKey " + accessKey + ", accessToken " + accessToken);
    }
}
