/*
 * Stand-in for the Pangle SDK (穿山甲, com.bytedance.sdk.openadsdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown code id fails with 40006).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.standin.AdStandIn;

/**
 * The splash view is a label. Setting the interaction listener starts it: onAdShow, then
 * onAdTimeOver after AdStandIn.playMillis, or onAdSkip when the view is tapped first.
 */
public class TTSplashAd {
    private final String codeId;
    private final View splashView;
    private AdInteractionListener listener;
    private boolean ended;

    TTSplashAd(Context context, String codeId) {
        this.codeId = codeId;
        this.splashView = AdStandIn.label(context, "Pangle splash " + codeId + " (tap to skip)");
        // A splash fills the container it is put in.
        splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap skips here; in the real SDK a tap on the ad is a click, and skipping uses
                // its skip button.
                end(true);
            }
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public int getInteractionType() {
        // Fixed here; the real SDK reports the served ad's own interaction type.
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /**
     * The listener is ignored here; the real SDK reports download progress to it.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                AdStandIn.log("Pangle", codeId, "splash shown");
                if (TTSplashAd.this.listener != null) TTSplashAd.this.listener.onAdShow(splashView, 0);
            }
        });
        AdStandIn.postDelayed(new Runnable() {
            @Override
            public void run() {
                end(false);
            }
        }, AdStandIn.playMillis);
    }

    private void end(boolean skipped) {
        if (ended || listener == null) {
            return;
        }
        ended = true;
        AdStandIn.log("Pangle", codeId, skipped ? "splash skipped" : "splash time over");
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
