/*
 * Stand-in for the GroMore mediation SDK (穿山甲聚合, com.bytedance.msdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown slot id fails with 40006).
 */
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.standin.AdStandIn;

/** Order: onFullVideoAdLoad, onFullVideoCached; on show: onFullVideoAdShow, onVideoComplete, onFullVideoAdClosed. */
public class TTFullVideoAd {
    private final String adUnitId;
    private boolean loaded;

    public TTFullVideoAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadFullAd(AdSlot adSlot, final TTFullVideoAdLoadCallback callback) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!AdStandIn.isKnown(adUnitId)) {
                    AdStandIn.log("GroMore", adUnitId, "full video error");
                    callback.onFullVideoLoadFail(AdError.unknownSlot(adUnitId));
                    return;
                }
                loaded = true;
                AdStandIn.log("GroMore", adUnitId, "full video loaded");
                callback.onFullVideoAdLoad();
                callback.onFullVideoCached();
            }
        });
    }

    public void showFullAd(Activity activity, final TTFullVideoAdListener listener) {
        if (!loaded) {
            if (listener != null) listener.onVideoError();
            return;
        }
        loaded = false;
        AdStandIn.showFullScreen(activity, "GroMore full screen video " + adUnitId, new Runnable() {
            @Override
            public void run() {
                AdStandIn.log("GroMore", adUnitId, "full video shown");
                if (listener != null) listener.onFullVideoAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                AdStandIn.log("GroMore", adUnitId, "full video closed");
                if (listener != null) {
                    // In this stub onVideoComplete always comes before close, while the real SDK
                    // sends it only when the video plays through. This stub never calls
                    // onSkippedVideo or onFullVideoAdClick.
                    listener.onVideoComplete();
                    listener.onFullVideoAdClosed();
                }
            }
        });
    }

    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public String getPreEcpm() {
        // Always "0" in this stub; the real SDK gives the price of the loaded ad.
        return "0";
    }

    public void destroy() {
        loaded = false;
    }
}
