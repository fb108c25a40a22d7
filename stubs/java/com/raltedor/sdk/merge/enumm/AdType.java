// Stand-in for the merge ad SDK's ad types (com.raltedor.sdk, not served by any registry).
package com.raltedor.sdk.merge.enumm;

public enum AdType {
    SPLASH, REWARD_VIDEO, FULL_SCREEN_VIDEO, NATIVE_EXPRESS
}
