/*
 * Stand-in for the Umeng analytics SDK (MobclickAgent): page visits are timed and written to the
 * log instead of being sent to Umeng.
 */
package com.umeng.analytics;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final Map<String, Long> PAGE_STARTS = new HashMap<String, Long>();

    public static synchronized void onPageStart(String page) {
        PAGE_STARTS.put(page, SystemClock.elapsedRealtime());
    }

    /**
     * Ends the visit begun by onPageStart(page); an end without a start is logged and dropped.
     */
    public static synchronized void onPageEnd(String page) {
        Long start = PAGE_STARTS.remove(page);
        if (start == null) {
            Log.w(TAG, "onPageEnd without onPageStart: " + page);
            return;
        }
        Log.i(TAG, "page " + page + " " + (SystemClock.elapsedRealtime() - start) + " ms");
    }
}
