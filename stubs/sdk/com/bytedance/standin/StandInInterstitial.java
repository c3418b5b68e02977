/*
 * Stand-in for the app's interstitial adapters over SDKs that are not served (Pangle direct,
 * GDT/优量汇): com.bytedance.sdk.openadsdk.TTADInteractionExpressAd and com.qq.e.ads.YLHUnifiedInterstitial
 * extend it. Load rule: AdStandIn. Shows at once on load, reports loaded, shown or the error.
 */
package com.bytedance.standin;

import android.app.Activity;

import ad.loader.AdReporter;
import ads.interstitial.InterstitialAdapter;

public class StandInInterstitial implements InterstitialAdapter {
    private final String network;
    private final int leagueType;

    protected StandInInterstitial(String network, int leagueType) {
        this.network = network;
        this.leagueType = leagueType;
    }

    @Override
    public void loadAd(final Activity activity, final String adId, final String posId) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!AdStandIn.isKnown(adId)) {
                    AdStandIn.log(network, adId, "interstitial error");
                    AdReporter.reportAdEvent(activity, adId, leagueType, 6, posId, 7, null,
                            network + " interstitial error, unknown slot id: " + adId, null);
                    return;
                }
                AdStandIn.log(network, adId, "interstitial loaded");
                AdStandIn.showFullScreen(activity, network + " interstitial " + adId, new Runnable() {
                    @Override
                    public void run() {
                        AdStandIn.log(network, adId, "interstitial shown");
                        AdReporter.reportAdEvent(activity, adId, leagueType, 6, posId, 3, null, null, null);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        AdStandIn.log(network, adId, "interstitial closed");
                    }
                });
                AdReporter.reportAdEvent(activity, adId, leagueType, 6, posId, 6, null, null, null);
            }
        });
    }

    @Override
    public void destroy() {
    }
}
