/*
 * Stand-in for the Pangle SDK (穿山甲, com.bytedance.sdk.openadsdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown code id fails with 40006).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static boolean initialized;

    public static void init(Context context) {
        // Only sets a flag; the real SDK starts up here.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
