/*
 * Holds the string keys that the helpers pass to hasCallbackName and getCallbackName, grouped by
 * screen. Each value spells out its own constant name.
 */
package com.ixneria.bridge.cocoscreator.utils;

public class Const {

    /**
     * The success key receives sign info JSON and the apply-success key receives the sign result
     * JSON. The video and game reward keys are called with no argument, and the fail key receives
     * a quoted message.
     */
    public static class SignCallback {
        public static final String SignCallbackSuccessKey = "SignCallbackSuccessKey";
        public static final String SignCallbackApplySuccessKey = "SignCallbackApplySuccessKey";
        public static final String SignCallbackVideoRewardKey = "SignCallbackVideoRewardKey";
        public static final String SignCallbackGameRewardKey = "SignCallbackGameRewardKey";
        public static final String SignCallbackFailKey = "SignCallbackFailKey";
    }

    /**
     * The success key receives member header JSON, and the fail key receives a quoted error
     * message.
     */
    public static class MineCallback {
        public static final String MineCallbackSuccessKey = "MineCallbackSuccessKey";
        public static final String MineCallbackFailKey = "MineCallbackFailKey";
    }

    public static class CashCallback {
        public static final String CashCallbackGameRewardKey = "CashCallbackGameRewardKey";
        public static final String CashCallbackFailKey = "CashCallbackFailKey";
    }

    public static class GoldCallback {
        public static final String GoldCallbackVideoRewardKey = "GoldCallbackVideoRewardKey";
        public static final String GoldCallbackExchangeInfoKey = "GoldCallbackExchangeInfoKey";
        public static final String GoldCallbackExchangeKey = "GoldCallbackExchangeKey";
        public static final String GoldCallbackGameRewardKey = "GoldCallbackGameRewardKey";
        public static final String GoldCallbackFailKey = "GoldCallbackFailKey";

    }

    /**
     * The success key receives marquee JSON, and the fail key receives a quoted error message.
     */
    public static class HomeCallback {
        public static final String HomeCallbackSuccessKey = "HomeCallbackSuccessKey";
        public static final String HomeCallbackFailKey = "HomeCallbackFailKey";
    }
}
