/*
 * Stand-in for the Kuaishou ad SDK (快手联盟, com.kwad.sdk.api): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn; the slot id is the scene posId as a
 * decimal string. An unknown posId fails with code 40003.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.bytedance.standin.AdStandIn;

/** getFeedView gives a label; onAdShow follows, a tap is a click. */
public class KsFeedAd {
    private final String posId;
    private AdInteractionListener listener;

    KsFeedAd(String posId) {
        this.posId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        View view = AdStandIn.label(context, "Kuaishou feed " + posId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdStandIn.log("Kuaishou", posId, "feed clicked");
                if (listener != null) listener.onAdClicked();
            }
        });
        // Posted as soon as the view is made, on screen or not; the real SDK reports the show when
        // the view appears.
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                AdStandIn.log("Kuaishou", posId, "feed shown");
                if (listener != null) listener.onAdShow();
            }
        });
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }
}
