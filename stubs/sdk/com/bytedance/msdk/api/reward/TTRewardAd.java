/*
 * Stand-in for the GroMore mediation SDK (穿山甲聚合, com.bytedance.msdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown slot id fails with 40006).
 */
package com.bytedance.msdk.api.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.standin.AdStandIn;

/**
 * Order: onRewardVideoAdLoad, onRewardVideoCached; on show: onRewardedAdShow, then at the end
 * onVideoComplete, onRewardVerify (verified), onRewardedAdClosed.
 */
public class TTRewardAd {
    private final String adUnitId;
    private boolean loaded;

    public TTRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The slot settings are ignored here, unlike in the real SDK.
     */
    public void loadRewardAd(AdSlot adSlot, final TTRewardedAdLoadCallback callback) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!AdStandIn.isKnown(adUnitId)) {
                    AdStandIn.log("GroMore", adUnitId, "reward video error");
                    callback.onRewardVideoLoadFail(AdError.unknownSlot(adUnitId));
                    return;
                }
                loaded = true;
                AdStandIn.log("GroMore", adUnitId, "reward video loaded");
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public void showRewardAd(Activity activity, final TTRewardedAdListener listener) {
        if (!loaded) {
            if (listener != null) listener.onVideoError();
            return;
        }
        loaded = false;
        AdStandIn.showFullScreen(activity, "GroMore reward video " + adUnitId, new Runnable() {
            @Override
            public void run() {
                AdStandIn.log("GroMore", adUnitId, "reward video shown");
                if (listener != null) listener.onRewardedAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onVideoComplete();
                AdStandIn.log("GroMore", adUnitId, "reward verified");
                listener.onRewardVerify(new RewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        // Always true here; in the real SDK it tells whether the reward passed
                        // verification.
                        return true;
                    }
                });
                AdStandIn.log("GroMore", adUnitId, "reward video closed");
                listener.onRewardedAdClosed();
            }
        });
    }

    public int getAdNetworkPlatformId() {
        // Fixed here; the real SDK names the network that served the ad.
        return 1;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public String getPreEcpm() {
        // Fixed here; the real SDK gives the served ad's eCPM.
        return "0";
    }

    public void destroy() {
        loaded = false;
    }
}
