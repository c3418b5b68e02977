/*
 * Stand-in for the WN / 优量宝 ad SDK (package renamed com.pelridex.sdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown slot id fails with 60014).
 */
package com.pelridex.sdk;

public class WNAdSlot {
    public String slotId;
    public int orientation;

    public static class Builder {
        private final WNAdSlot slot = new WNAdSlot();

        public Builder setSlotId(String slotId) { slot.slotId = slotId; return this; }
        public Builder setOrientation(int orientation) { slot.orientation = orientation; return this; }

        public WNAdSlot build() {
            return slot;
        }
    }
}
