/*
 * Stand-in for the WN / 优量宝 ad SDK (package renamed com.pelridex.sdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown slot id fails with 60014).
 */
package com.pelridex.sdk;

import android.app.Activity;

import com.bytedance.standin.AdStandIn;

/** On show: onAdShow; at the end onVideoComplete, onRewardVerify(true, 100, null), onAdClose. */
public class WNRewardVideoAd {
    private final String slotId;
    private InteractionListener listener;

    WNRewardVideoAd(String slotId) {
        this.slotId = slotId;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        AdStandIn.showFullScreen(activity, "WN reward video " + slotId, new Runnable() {
            @Override
            public void run() {
                AdStandIn.log("WN", slotId, "reward video shown");
                if (listener != null) listener.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onVideoComplete();
                AdStandIn.log("WN", slotId, "reward verified");
                listener.onRewardVerify(true, 100, null);
                AdStandIn.log("WN", slotId, "reward video closed");
                listener.onAdClose();
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onLoad(WNRewardVideoAd ad);
    }

    public interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onRewardVerify(boolean verify, int amount, String error);

        void onVideoComplete();

        void onAdClose();
    }
}
