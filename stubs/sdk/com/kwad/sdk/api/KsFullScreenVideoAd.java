/*
 * Stand-in for the Kuaishou ad SDK (快手联盟, com.kwad.sdk.api): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn; the slot id is the scene posId as a
 * decimal string. An unknown posId fails with code 40003.
 */
package com.kwad.sdk.api;

import android.app.Activity;

import com.bytedance.standin.AdStandIn;

/** On show: onVideoPlayStart; at the end onVideoPlayEnd, onPageDismiss. */
public class KsFullScreenVideoAd {
    private final String posId;
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(String posId) {
        this.posId = posId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The play config is ignored here, unlike in the real SDK.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        AdStandIn.showFullScreen(activity, "Kuaishou full screen video " + posId, new Runnable() {
            @Override
            public void run() {
                AdStandIn.log("Kuaishou", posId, "full video shown");
                if (listener != null) listener.onVideoPlayStart();
            }
        }, new Runnable() {
            @Override
            public void run() {
                AdStandIn.log("Kuaishou", posId, "full video closed");
                if (listener != null) {
                    // Also runs after an early tap; the real SDK reports a skip with
                    // onSkippedVideo.
                    listener.onVideoPlayEnd();
                    listener.onPageDismiss();
                }
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
