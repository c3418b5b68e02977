/*
 * Stand-in for the GroMore mediation SDK (穿山甲聚合, com.bytedance.msdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown slot id fails with 40006).
 */
package com.bytedance.msdk.api.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.standin.AdStandIn;

/** Loads a labelled banner view; onAdShow follows the load, a tap is a click. */
public class TTBannerViewAd {
    private final Activity activity;
    private final String adUnitId;
    private TTAdBannerListener listener;
    private View bannerView;

    public TTBannerViewAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * This stub ignores the refresh interval, so the banner never reloads; the real SDK reloads it
     * at this interval.
     */
    public void setRefreshTime(int seconds) {
    }

    /**
     * Ignored in this stub, so its banner never shows a close button.
     */
    public void setAllowShowCloseBtn(boolean allow) {
    }

    public void setTTAdBannerListener(TTAdBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdSlot adSlot, final TTAdBannerLoadCallBack callBack) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!AdStandIn.isKnown(adUnitId)) {
                    AdStandIn.log("GroMore", adUnitId, "banner error");
                    callBack.onAdFailedToLoad(AdError.unknownSlot(adUnitId));
                    return;
                }
                bannerView = AdStandIn.label(activity, "GroMore banner " + adUnitId);
                bannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdStandIn.log("GroMore", adUnitId, "banner clicked");
                        if (listener != null) listener.onAdClicked();
                    }
                });
                AdStandIn.log("GroMore", adUnitId, "banner loaded");
                callBack.onAdLoaded();
                AdStandIn.log("GroMore", adUnitId, "banner shown");
                if (listener != null) listener.onAdShow();
            }
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public void destroy() {
        bannerView = null;
    }
}
