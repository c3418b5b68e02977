/*
 * Stand-in for the GroMore mediation SDK (穿山甲聚合, com.bytedance.msdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown slot id fails with 40006).
 */
package com.bytedance.msdk.api.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.standin.AdStandIn;

import java.util.Collections;

public class TTUnifiedNativeAd {
    private final Context context;
    private final String adUnitId;

    public TTUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdSlot adSlot, final TTNativeAdLoadCallback callback) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!AdStandIn.isKnown(adUnitId)) {
                    AdStandIn.log("GroMore", adUnitId, "feed error");
                    callback.onAdLoadedFial(AdError.unknownSlot(adUnitId));
                    return;
                }
                AdStandIn.log("GroMore", adUnitId, "feed loaded");
                // This stub always returns exactly one ad, whatever adSlot.adCount asks for; the
                // real SDK can return up to that many.
                callback.onAdLoaded(Collections.singletonList(new TTNativeAd(context, adUnitId)));
            }
        });
    }
}
