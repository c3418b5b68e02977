/*
 * Stand-in for the WN / 优量宝 ad SDK (package renamed com.pelridex.sdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown slot id fails with 60014).
 */
package com.pelridex.sdk;

import android.content.Context;

public class WNAdConfig {
    public String appId;
    public boolean debug;
    public Context context;

    public static class Builder {
        private final WNAdConfig config = new WNAdConfig();

        public Builder setAppId(String appId) { config.appId = appId; return this; }
        public Builder setDebug(boolean debug) { config.debug = debug; return this; }
        public Builder setContext(Context context) { config.context = context; return this; }

        public WNAdConfig build() {
            return config;
        }
    }
}
