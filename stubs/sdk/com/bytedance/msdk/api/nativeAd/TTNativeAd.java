/*
 * Stand-in for the GroMore mediation SDK (穿山甲聚合, com.bytedance.msdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown slot id fails with 40006).
 */
package com.bytedance.msdk.api.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.standin.AdStandIn;

/** An express feed ad: render() answers onRenderSuccess (full width, wrap height), then onAdShow. */
public class TTNativeAd {
    private final String adUnitId;
    private View expressView;
    private TTNativeExpressAdListener listener;

    public TTNativeAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
        this.expressView = AdStandIn.label(context, "GroMore feed " + adUnitId);
        expressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdStandIn.log("GroMore", TTNativeAd.this.adUnitId, "feed clicked");
                if (listener != null) listener.onAdClick();
            }
        });
    }

    /**
     * Always false in this stub, and setDislikeCallback drops its callback; the real SDK reports
     * whether a dislike dialog is available.
     */
    public boolean hasDislike() {
        return false;
    }

    public void setDislikeCallback(Activity activity, TTDislikeCallback callback) {
    }

    public void setTTNativeAdListener(TTNativeExpressAdListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is dropped in this stub, so no video events ever arrive.
     */
    public void setTTVideoListener(TTVideoListener listener) {
    }

    public void render() {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || expressView == null) {
                    return;
                }
                listener.onRenderSuccess(expressView, FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                AdStandIn.log("GroMore", adUnitId, "feed shown");
                listener.onAdShow();
            }
        });
    }

    public View getExpressView() {
        return expressView;
    }

    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public void destroy() {
        expressView = null;
    }
}
