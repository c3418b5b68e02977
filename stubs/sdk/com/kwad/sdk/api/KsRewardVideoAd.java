/*
 * Stand-in for the Kuaishou ad SDK (快手联盟, com.kwad.sdk.api): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn; the slot id is the scene posId as a
 * decimal string. An unknown posId fails with code 40003.
 */
package com.kwad.sdk.api;

import android.app.Activity;

import com.bytedance.standin.AdStandIn;

/** On show: onVideoPlayStart; at the end onVideoPlayEnd, onRewardVerify, onPageDismiss. */
public class KsRewardVideoAd {
    private final String posId;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(String posId) {
        this.posId = posId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * config is ignored here, so videoSoundEnable has no effect, unlike the SDK, which plays the
     * video with or without sound by that setting.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        AdStandIn.showFullScreen(activity, "Kuaishou reward video " + posId, new Runnable() {
            @Override
            public void run() {
                AdStandIn.log("Kuaishou", posId, "reward video shown");
                if (listener != null) listener.onVideoPlayStart();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onVideoPlayEnd();
                AdStandIn.log("Kuaishou", posId, "reward verified");
                listener.onRewardVerify();
                AdStandIn.log("Kuaishou", posId, "reward video closed");
                listener.onPageDismiss();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
