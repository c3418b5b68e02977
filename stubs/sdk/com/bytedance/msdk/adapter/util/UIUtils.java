/*
 * Stand-in for the GroMore mediation SDK (穿山甲聚合, com.bytedance.msdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown slot id fails with 40006).
 */
package com.bytedance.msdk.adapter.util;

import android.content.Context;

public class UIUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
