/*
 * Not a Pangle class: the app's own splash event log placed in the Pangle SDK package. Reports a
 * Pangle (league 1) splash (adType 1) show (3) or click (4) like every other ad event.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import ad.loader.AdReporter;

public class TTADStaticUtil {
    public static void splashLog(Activity activity, String adId, String posId, int eventType) {
        // Only the activity, the two ids and eventType vary. The two fixed ints and the three
        // trailing nulls are the same for every splash event.
        AdReporter.reportAdEvent(activity, adId, 1, 1, posId, eventType, null, null, null);
    }
}
