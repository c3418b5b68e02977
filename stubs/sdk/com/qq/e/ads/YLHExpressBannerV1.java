/*
 * Stand-in for the app's GDT/优量汇 (league 2) wrapper placed in the GDT SDK package; the SDK is not served. See com.bytedance.standin.
 */
package com.qq.e.ads;

import com.bytedance.standin.StandInBanner;

public class YLHExpressBannerV1 extends StandInBanner {
    public YLHExpressBannerV1() {
        super("YLH", 2, 3);
    }
}
