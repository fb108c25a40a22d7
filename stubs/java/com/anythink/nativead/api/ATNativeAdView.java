// Stand-in for the TopOn native ad view (com.anythink, not served by any registry): a plain grey frame.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
        setBackgroundColor(0xFFE0E0E0);
    }

    public void destory() {
        removeAllViews();
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
