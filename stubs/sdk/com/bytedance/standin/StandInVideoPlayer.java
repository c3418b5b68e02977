/*
 * Stand-in for the app's video players over SDKs that are not served (Pangle direct, league 1;
 * GDT/优量汇, league 2): com.bytedance.sdk.openadsdk.TTAD*VideoPlayer and com.qq.e.ads.YLH*VideoPlayer
 * extend it. Load rule: AdStandIn. Reports go through the app's AdReporter like the other players.
 * Order: loaded; on show: shown, then at the end reward (verified, reward players; every close,
 * full-screen players, as the app's GroMore full-screen player does) and closed.
 */
package com.bytedance.standin;

import android.app.Activity;

import ad.loader.AdReporter;
import app.ad.video.FullScreenVideoPlayer;
import app.ad.video.VideoAdListener;
import app.ad.video.VideoLoadListener;

public class StandInVideoPlayer implements FullScreenVideoPlayer {
    private final String network;
    private final int leagueType;
    private final int adType;
    private final int errorCode;
    private String adId;
    private boolean loaded;

    protected StandInVideoPlayer(String network, int leagueType, int adType, int errorCode) {
        this.network = network;
        this.leagueType = leagueType;
        this.adType = adType;
        this.errorCode = errorCode;
    }

    @Override
    public void preloadVideo(final Activity activity, final String adId, final VideoLoadListener listener) {
        this.adId = adId;
        AdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!AdStandIn.isKnown(adId)) {
                    String msg = network + " load video error, unknown slot id: " + adId;
                    AdStandIn.log(network, adId, "video error");
                    AdReporter.reportAdEvent(activity, adId, leagueType, adType, null, 7, null, msg, null);
                    if (listener != null) listener.onLoadFailed(errorCode, msg);
                    return;
                }
                loaded = true;
                AdStandIn.log(network, adId, "video loaded");
                if (listener != null) listener.onLoadedSuccess();
            }
        });
    }

    @Override
    public void showVideo(final Activity activity, final String slotId, final String uuid, final VideoAdListener listener) {
        if (!loaded) {
            if (listener != null) listener.onError(-1, network + " video not loaded");
            return;
        }
        loaded = false;
        AdStandIn.showFullScreen(activity, network + (adType == 5 ? " reward video " : " full screen video ") + adId,
                new Runnable() {
                    @Override
                    public void run() {
                        AdStandIn.log(network, adId, "video shown");
                        AdReporter.reportAdEvent(activity, adId, leagueType, adType, slotId, 3, uuid, null, null);
                        if (listener != null) listener.onAdShow();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        AdStandIn.log(network, adId, adType == 5 ? "reward verified" : "video complete");
                        if (listener != null) listener.onReward();
                        AdStandIn.log(network, adId, "video closed");
                        if (listener != null) listener.onAdClose();
                    }
                });
    }

    @Override
    public void destory() {
        loaded = false;
    }
}
