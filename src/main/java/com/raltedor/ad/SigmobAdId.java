package com.raltedor.ad;

/**
 * Sigmob ad ids, filled by SigmobAd.initAdId from the provider's section of assets/ad.json.
 */
public class SigmobAdId {
    public static String APP_ID;
    public static String APP_KEY;
    public static String BANNER_ID;
    public static String VIDEO_ID;
    public static String INTERSTITIAL_ID;
    public static String NATIVE_ID;
    public static String SPLASH_ID;
    public static String FULL_VIDEO_ID;
    public static String NATIVE_EXPRESS_ID;
}
