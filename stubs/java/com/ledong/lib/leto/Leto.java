// Stand-in for the Leto mini-game SDK (not served by any registry): there are no games, so the game centre opens
// nothing; the coin handler the app registers is kept for whoever plays the game's part.
package com.ledong.lib.leto;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.mgc.leto.game.base.mgc.thirdparty.IMintage;

public class Leto {
    private static final String TAG = "Leto";
    private static final Leto INSTANCE = new Leto();
    private IMintage mMintage;

    public static void init(Application application) {
        Log.d(TAG, "init");
    }

    public static Leto getInstance() {
        return INSTANCE;
    }

    public void startGameCenter(Context context) {
        Log.d(TAG, "game centre: no games in the stand-in");
    }

    public void setThirdpartyMintage(IMintage mintage) {
        mMintage = mintage;
    }

    public IMintage getThirdpartyMintage() {
        return mMintage;
    }
}
