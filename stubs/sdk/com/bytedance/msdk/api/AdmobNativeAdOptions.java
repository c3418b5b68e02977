/*
 * Stand-in for the GroMore mediation SDK (穿山甲聚合, com.bytedance.msdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown slot id fails with 40006).
 */
package com.bytedance.msdk.api;

public class AdmobNativeAdOptions {
    public int adChoicesPlacement;
    public boolean requestMultipleImages;
    public boolean returnUrlsForImageAssets;

    public AdmobNativeAdOptions setAdChoicesPlacement(int placement) { adChoicesPlacement = placement; return this; }
    public AdmobNativeAdOptions setRequestMultipleImages(boolean value) { requestMultipleImages = value; return this; }
    public AdmobNativeAdOptions setReturnUrlsForImageAssets(boolean value) { returnUrlsForImageAssets = value; return this; }
}
