/*
 * Stand-in for the GroMore mediation SDK (穿山甲聚合, com.bytedance.msdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown slot id fails with 40006).
 */
package com.bytedance.msdk.api;

public interface TTDislikeCallback {
    void onShow();
    void onSelected(int position, String value);
    void onCancel();
    void onRefuse();
}
