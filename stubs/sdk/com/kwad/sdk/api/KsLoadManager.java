/*
 * Stand-in for the Kuaishou ad SDK (快手联盟, com.kwad.sdk.api): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn; the slot id is the scene posId as a
 * decimal string. An unknown posId fails with code 40003.
 */
package com.kwad.sdk.api;

import com.bytedance.standin.AdStandIn;

import java.util.Collections;

public class KsLoadManager {
    public static final int ERROR_UNKNOWN_POS_ID = 40003;

    private interface Loaded {
        void run(String posId);
    }

    private void load(final KsScene scene, final String type, final ErrorListener error, final Loaded loaded) {
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                String posId = String.valueOf(scene.getPosId());
                if (!AdStandIn.isKnown(posId)) {
                    AdStandIn.log("Kuaishou", posId, type + " error");
                    error.onError(ERROR_UNKNOWN_POS_ID, "unknown posId: " + posId);
                    return;
                }
                AdStandIn.log("Kuaishou", posId, type + " loaded");
                loaded.run(posId);
            }
        });
    }

    public void loadFeedAd(KsScene scene, final FeedAdListener listener) {
        // Every list holds exactly one ad and onRequestResult always gets 1, whatever adNum the
        // scene asks for, while the Kuaishou SDK can return up to adNum ads.
        load(scene, "feed", listener, new Loaded() {
            @Override
            public void run(String posId) {
                listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd(posId)));
            }
        });
    }

    public void loadInterstitialAd(KsScene scene, final InterstitialAdListener listener) {
        load(scene, "interstitial", listener, new Loaded() {
            @Override
            public void run(String posId) {
                listener.onRequestResult(1);
                listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd(posId)));
            }
        });
    }

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        load(scene, "splash", listener, new Loaded() {
            @Override
            public void run(String posId) {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(posId));
            }
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener listener) {
        load(scene, "full video", listener, new Loaded() {
            @Override
            public void run(String posId) {
                listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd(posId)));
            }
        });
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        load(scene, "reward video", listener, new Loaded() {
            @Override
            public void run(String posId) {
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd(posId)));
            }
        });
    }

    public interface ErrorListener {
        void onError(int code, String msg);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(java.util.List<KsFeedAd> adList);
    }

    public interface InterstitialAdListener extends ErrorListener {
        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(java.util.List<KsInterstitialAd> adList);
    }

    public interface SplashScreenAdListener extends ErrorListener {
        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(java.util.List<KsFullScreenVideoAd> adList);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(java.util.List<KsRewardVideoAd> adList);
    }
}
