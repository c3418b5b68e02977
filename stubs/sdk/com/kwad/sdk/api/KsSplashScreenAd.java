/*
 * Stand-in for the Kuaishou ad SDK (快手联盟, com.kwad.sdk.api): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn; the slot id is the scene posId as a
 * decimal string. An unknown posId fails with code 40003.
 */
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bytedance.standin.AdStandIn;

/**
 * getFragment gives a fragment with a label: when resumed it calls onAdShowStart, then
 * onAdShowEnd after AdStandIn.playMillis, or onSkippedAd when tapped first.
 */
public class KsSplashScreenAd {
    private final String posId;

    KsSplashScreenAd(String posId) {
        this.posId = posId;
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.posId = posId;
        fragment.listener = listener;
        return fragment;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();
    }

    public static class SplashFragment extends Fragment {
        String posId;
        SplashScreenAdInteractionListener listener;
        private boolean started;
        private boolean ended;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = AdStandIn.label(inflater.getContext(), "Kuaishou splash " + posId + " (tap to skip)");
            // Any tap on this label counts as a skip and onAdClicked is never called, whereas the
            // SDK tells a tap on the ad apart from its skip control.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    end(true);
                }
            });
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (started || listener == null) {
                return;
            }
            started = true;
            AdStandIn.log("Kuaishou", posId, "splash shown");
            listener.onAdShowStart();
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
            AdStandIn.log("Kuaishou", posId, skipped ? "splash skipped" : "splash end");
            if (skipped) {
                listener.onSkippedAd();
            } else {
                listener.onAdShowEnd();
            }
        }
    }
}
