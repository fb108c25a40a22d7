// Stand-in for the merge ad SDK's full screen video adapter base (com.raltedor.sdk, not served by any registry).
package com.raltedor.sdk.merge.adapter;

import android.app.Activity;

import com.raltedor.sdk.merge.base.BaseAd;

public abstract class FullVideoAdapter extends BaseAd {
    protected FullVideoAdapter(Activity activity) {
        super(activity);
    }

    public void show() {
    }
}
