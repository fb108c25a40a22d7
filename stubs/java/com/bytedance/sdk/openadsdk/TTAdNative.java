// Stand-in for the Pangle ad loader (com.bytedance.sdk.openadsdk, not served by any registry): a request for a
// non-empty code id answers fresh ads (an express banner request as many as the slot's count), else an error.
// Callbacks come on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    private static final int ERROR_CODE_ID = 40006;
    private final Context mContext;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        mMain.post(() -> {
            if (TextUtils.isEmpty(slot.mCodeId)) {
                listener.onError(ERROR_CODE_ID, "code id is empty");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.mAdCount; i++) {
                ads.add(new TTNativeExpressAd(mContext, slot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        mMain.post(() -> {
            if (TextUtils.isEmpty(slot.mCodeId)) {
                listener.onError(ERROR_CODE_ID, "code id is empty");
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
        });
    }
}
