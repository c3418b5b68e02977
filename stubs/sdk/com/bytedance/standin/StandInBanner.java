/*
 * Stand-in for the app's banner/feed adapters over SDKs that are not served (Pangle direct,
 * GDT/优量汇): com.bytedance.sdk.openadsdk.{TTAdNativeExpressBannerAd, NativeBannerPlayer} and
 * com.qq.e.ads.{YLHExpressBannerV1, YLHUnifiedBanner} extend it. Load rule: AdStandIn. Puts a
 * labelled view into the container and reports loaded, shown, clicked or the error.
 */
package com.bytedance.standin;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import ad.loader.AdReporter;
import ad.loader.BannerAd;
import ad.loader.adapter.AdAdapter;

public class StandInBanner implements AdAdapter {
    private final String network;
    private final int leagueType;
    private final int adType;
    private FrameLayout container;

    protected StandInBanner(String network, int leagueType, int adType) {
        this.network = network;
        this.leagueType = leagueType;
        this.adType = adType;
    }

    @Override
    public void load(final Activity activity, final FrameLayout container, final String slotId, final String adId,
                     final BannerAd.BannerListener listener) {
        this.container = container;
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!AdStandIn.isKnown(adId)) {
                    String msg = network + " banner error, unknown slot id: " + adId;
                    AdStandIn.log(network, adId, "banner error");
                    AdReporter.reportAdEvent(activity, adId, leagueType, adType, slotId, 7, null, msg, null);
                    if (listener != null) listener.onBannerClosed();
                    return;
                }
                View view = AdStandIn.label(activity, network + (adType == 3 ? " feed " : " banner ") + adId);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdStandIn.log(network, adId, "banner clicked");
                        AdReporter.reportAdEvent(activity, adId, leagueType, adType, slotId, 4, null, null, null);
                    }
                });
                container.removeAllViews();
                container.addView(view);
                AdStandIn.log(network, adId, "banner loaded");
                AdReporter.reportAdEvent(activity, adId, leagueType, adType, slotId, 6, null, null, null);
                if (listener != null) listener.onBannerLoaded(adId);
                AdStandIn.log(network, adId, "banner shown");
                AdReporter.reportAdEvent(activity, adId, leagueType, adType, slotId, 3, null, null, null);
            }
        });
    }

    @Override
    public void destroy() {
        if (container != null) {
            container.removeAllViews();
        }
    }
}
