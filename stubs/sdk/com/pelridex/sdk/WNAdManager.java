/*
 * Stand-in for the WN / 优量宝 ad SDK (package renamed com.pelridex.sdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown slot id fails with 60014).
 */
package com.pelridex.sdk;

import com.bytedance.standin.AdStandIn;

public class WNAdManager {
    public static final int ERROR_UNKNOWN_SLOT = 60014;

    public void loadRewardVideoAd(final WNAdSlot slot, final WNRewardVideoAd.RewardVideoAdListener listener) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!AdStandIn.isKnown(slot.slotId)) {
                    AdStandIn.log("WN", slot.slotId, "reward video error");
                    listener.onError(ERROR_UNKNOWN_SLOT, "unknown slot id: " + slot.slotId);
                    return;
                }
                AdStandIn.log("WN", slot.slotId, "reward video loaded");
                listener.onLoad(new WNRewardVideoAd(slot.slotId));
            }
        });
    }
}
