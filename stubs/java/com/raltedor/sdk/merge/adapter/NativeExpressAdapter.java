// Stand-in for the merge ad SDK's native express adapter base (com.raltedor.sdk, not served by any registry):
// the express size in dp, the placement given to show() and a plain close-button bitmap.
package com.raltedor.sdk.merge.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.raltedor.sdk.merge.base.BaseAd;

public abstract class NativeExpressAdapter extends BaseAd {
    protected float mBaseExpressWidth = 300;
    protected float mBaseExpressHeight = 200;
    protected boolean mFitWidth;
    protected int mFixedValue;
    protected Bitmap mExpressButtonBitmop;

    protected NativeExpressAdapter(Activity activity, Handler handler) {
        super(activity);
        mExpressButtonBitmop = Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888);
        mExpressButtonBitmop.eraseColor(0xFFFF7043);
    }

    /** x, y: centre of the view in design coordinates; fixedValue: the design width (isFitWidth) or height. */
    public void show(int x, int y, boolean isFitWidth, int fixedValue) {
        mFitWidth = isFitWidth;
        mFixedValue = fixedValue;
    }

    public void hide() {
    }
}
