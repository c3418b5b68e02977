/*
 * Stand-in for the Kuaishou ad SDK (快手联盟, com.kwad.sdk.api): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn; the slot id is the scene posId as a
 * decimal string. An unknown posId fails with code 40003.
 */
package com.kwad.sdk.api;

import android.app.Activity;

import com.bytedance.standin.AdStandIn;

public class KsInterstitialAd {
    private final String posId;
    private AdInteractionListener listener;

    KsInterstitialAd(String posId) {
        this.posId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The play config is ignored here, unlike in the real SDK.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        AdStandIn.showFullScreen(activity, "Kuaishou interstitial " + posId, new Runnable() {
            @Override
            public void run() {
                AdStandIn.log("Kuaishou", posId, "interstitial shown");
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                AdStandIn.log("Kuaishou", posId, "interstitial closed");
                if (listener != null) {
                    listener.onVideoPlayEnd();
                    listener.onAdClosed();
                    listener.onPageDismiss();
                }
            }
        });
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onSkippedAd();

        void onAdClicked();

        void onAdClosed();
    }
}
