/*
 * Stand-in for the GroMore mediation SDK (穿山甲聚合, com.bytedance.msdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown slot id fails with 40006).
 */
package com.bytedance.msdk.api;

public class AdSlot {
    public int adStyleType;
    public int bannerSize;
    public int width;
    public int height;
    public int adCount = 1;
    public TTVideoOption videoOption;
    public AdmobNativeAdOptions admobNativeAdOptions;
    public String rewardName;
    public int rewardAmount;
    public String userID;
    public String mediaExtra;
    public int orientation;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setAdStyleType(int type) { slot.adStyleType = type; return this; }
        public Builder setBannerSize(int size) { slot.bannerSize = size; return this; }
        public Builder setImageAdSize(int width, int height) { slot.width = width; slot.height = height; return this; }
        public Builder setTTVideoOption(TTVideoOption option) { slot.videoOption = option; return this; }
        public Builder setAdmobNativeAdOptions(AdmobNativeAdOptions options) { slot.admobNativeAdOptions = options; return this; }
        public Builder setAdCount(int count) { slot.adCount = count; return this; }
        public Builder setRewardName(String name) { slot.rewardName = name; return this; }
        public Builder setRewardAmount(int amount) { slot.rewardAmount = amount; return this; }
        public Builder setUserID(String userId) { slot.userID = userId; return this; }
        public Builder setMediaExtra(String extra) { slot.mediaExtra = extra; return this; }
        public Builder setOrientation(int orientation) { slot.orientation = orientation; return this; }

        public AdSlot build() {
            return slot;
        }
    }
}
