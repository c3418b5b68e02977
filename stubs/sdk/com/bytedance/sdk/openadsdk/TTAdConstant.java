/*
 * Stand-in for the Pangle SDK (穿山甲, com.bytedance.sdk.openadsdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown code id fails with 40006).
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int INTERACTION_TYPE_BROWSER = 2;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
