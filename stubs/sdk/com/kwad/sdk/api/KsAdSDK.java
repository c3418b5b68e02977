/*
 * Stand-in for the Kuaishou ad SDK (快手联盟, com.kwad.sdk.api): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn; the slot id is the scene posId as a
 * decimal string. An unknown posId fails with code 40003.
 */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static SdkConfig config;

    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        // Always true here; the real SDK returns false when setup fails.
        return true;
    }

    public static SdkConfig getConfig() {
        return config;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
