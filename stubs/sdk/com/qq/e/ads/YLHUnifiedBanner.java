/*
 * Stand-in for the app's GDT/优量汇 (league 2) wrapper placed in the GDT SDK package; the SDK is not served. See com.bytedance.standin.
 */
package com.qq.e.ads;

import com.bytedance.standin.StandInBanner;

public class YLHUnifiedBanner extends StandInBanner {
    public YLHUnifiedBanner() {
        super("YLH", 2, 2);
    }
}
