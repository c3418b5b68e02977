/*
 * Stand-in for the WN / 优量宝 ad SDK (package renamed com.pelridex.sdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown slot id fails with 60014).
 */
package com.pelridex.sdk;

public class WNAdSdk {
    private static final WNAdManager AD_MANAGER = new WNAdManager();
    private static WNAdConfig config;
    private static String oaid;

    public static void initialize(WNAdConfig adConfig) {
        config = adConfig;
    }

    public static void setOaid(String value) {
        oaid = value;
    }

    public static String getOaid() {
        return oaid;
    }

    public static WNAdManager getAdManager() {
        return AD_MANAGER;
    }
}
