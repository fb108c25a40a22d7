// Stand-in for the Sigmob splash listener (com.sigmob.windad, not served by any registry).
package com.sigmob.windad.splash;

import com.sigmob.windad.WindAdError;

public interface WindSplashADListener {
    void onSplashAdSuccessPresentScreen();

    void onSplashAdFailToPresent(WindAdError error, String placementId);

    void onSplashAdClicked();

    void onSplashClosed();
}
