// Stand-in for the Leto coin handler the app registers (not served by any registry).
package com.mgc.leto.game.base.mgc.thirdparty;

import android.content.Context;

public interface IMintage {
    void requestMintage(Context context, MintageRequest request);
}
