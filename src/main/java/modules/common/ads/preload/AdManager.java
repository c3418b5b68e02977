/*
 * Starts the ad SDKs at most once per process.
 */
package modules.common.ads.preload;

import android.app.Activity;

import ads.util.AdSdkManager;

/**
 * Starts the ad SDKs once, from the main screen (after the privacy consent), with the platforms
 * and app ids the start-up set on AdSdkManager. Nothing happens while no platform is enabled.
 */
public class AdManager {
    private static boolean initialized;

    public static void preload(Activity activity) {
        if (initialized || activity == null || AdSdkManager.enabledPlatforms.isEmpty()) {
            return;
        }
        // The flag is set before init, so a failing init is not retried. With no platforms enabled
        // the flag stays false, so a later call can still start them. The application context is
        // passed so the activity is not held.
        initialized = true;
        AdSdkManager.init(activity.getApplicationContext());
    }
}
