/*
 * Stand-in for the Pangle SDK (穿山甲, com.bytedance.sdk.openadsdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown code id fails with 40006).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.standin.AdStandIn;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** Known code id: onSplashAdLoad; otherwise onError(40006). The timeout never trips here. */
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeoutMillis) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                // Only the code id is read; the real SDK also uses the slot's size and deep-link
                // settings.
                String codeId = adSlot.getCodeId();
                if (!AdStandIn.isKnown(codeId)) {
                    AdStandIn.log("Pangle", codeId, "splash error");
                    listener.onError(40006, "unknown code id: " + codeId);
                    return;
                }
                AdStandIn.log("Pangle", codeId, "splash loaded");
                listener.onSplashAdLoad(new TTSplashAd(context, codeId));
            }
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
