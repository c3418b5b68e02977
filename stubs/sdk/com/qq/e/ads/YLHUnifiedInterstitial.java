/*
 * Stand-in for the app's GDT/优量汇 (league 2) wrapper placed in the GDT SDK package; the SDK is not served. See com.bytedance.standin.
 */
package com.qq.e.ads;

import com.bytedance.standin.StandInInterstitial;

public class YLHUnifiedInterstitial extends StandInInterstitial {
    public YLHUnifiedInterstitial() {
        super("YLH", 2);
    }
}
