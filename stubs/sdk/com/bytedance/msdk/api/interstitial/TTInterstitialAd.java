/*
 * Stand-in for the GroMore mediation SDK (穿山甲聚合, com.bytedance.msdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown slot id fails with 40006).
 */
package com.bytedance.msdk.api.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.standin.AdStandIn;

public class TTInterstitialAd {
    private final String adUnitId;
    private boolean loaded;
    private TTInterstitialAdListener listener;

    public TTInterstitialAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdSlot adSlot, final TTInterstitialAdLoadCallback callback) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!AdStandIn.isKnown(adUnitId)) {
                    AdStandIn.log("GroMore", adUnitId, "interstitial error");
                    callback.onInterstitialLoadFail(AdError.unknownSlot(adUnitId));
                    return;
                }
                loaded = true;
                AdStandIn.log("GroMore", adUnitId, "interstitial loaded");
                callback.onInterstitialLoad();
            }
        });
    }

    public void setTTAdInterstitialListener(TTInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        // This stub only ever sends show and close. Unlike the real SDK on a tap, it never calls
        // onInterstitialAdClick, onAdLeftApplication or onAdOpened.
        AdStandIn.showFullScreen(activity, "GroMore interstitial " + adUnitId, new Runnable() {
            @Override
            public void run() {
                AdStandIn.log("GroMore", adUnitId, "interstitial shown");
                if (listener != null) listener.onInterstitialShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                AdStandIn.log("GroMore", adUnitId, "interstitial closed");
                if (listener != null) listener.onInterstitialClosed();
            }
        });
    }

    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public void destroy() {
        loaded = false;
    }
}
