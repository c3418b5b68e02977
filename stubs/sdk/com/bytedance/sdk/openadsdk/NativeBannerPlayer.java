/*
 * Stand-in for the app's Pangle (穿山甲, league 1) wrapper placed in the Pangle SDK package; the SDK is not served. See com.bytedance.standin.
 */
package com.bytedance.sdk.openadsdk;

import com.bytedance.standin.StandInBanner;

public class NativeBannerPlayer extends StandInBanner {
    public NativeBannerPlayer() {
        super("Pangle", 1, 2);
    }
}
