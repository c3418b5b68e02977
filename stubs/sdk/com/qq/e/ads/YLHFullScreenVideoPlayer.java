/*
 * Stand-in for the app's GDT/优量汇 (league 2) wrapper placed in the GDT SDK package; the SDK is not served. See com.bytedance.standin.
 */
package com.qq.e.ads;

import com.bytedance.standin.StandInVideoPlayer;

public class YLHFullScreenVideoPlayer extends StandInVideoPlayer {
    public YLHFullScreenVideoPlayer() {
        super("YLH", 2, 4, 5018);
    }
}
