// Stand-in for the merge ad SDK's reward video adapter base (com.raltedor.sdk, not served by any registry).
package com.raltedor.sdk.merge.adapter;

import android.app.Activity;

import com.raltedor.sdk.merge.base.BaseAd;

public abstract class RewardAdapter extends BaseAd {
    protected RewardAdapter(Activity activity) {
        super(activity);
    }

    public abstract void show();
}
