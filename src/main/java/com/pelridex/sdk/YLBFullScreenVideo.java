/*
 * Adapts a third-party reward video SDK to the app's FullScreenVideoPlayer interface: preloadVideo
 * requests an ad for a slot, attaches an interaction listener and keeps the loaded ad, and
 * showVideo later plays it. Calls must go preload first, then show, because showVideo does nothing
 * while no ad is held, and destory drops the held ad. The interaction callbacks read slotId, uuid
 * and playListener from the instance at the moment they fire, so these fields are state shared
 * between the two methods. Each callback either reports to AdReporter or forwards to the play
 * listener.
 */
package com.pelridex.sdk;

import android.app.Activity;

import ad.loader.AdReporter;
import ads.util.AdUtils;
import app.ad.video.FullScreenVideoPlayer;
import app.ad.video.VideoAdListener;
import app.ad.video.VideoLoadListener;
import lib.util.common.DebugLog;

public class YLBFullScreenVideo implements FullScreenVideoPlayer {


    /**
     * Holds the ad delivered by the latest successful onLoad; a failed or empty load leaves the
     * previous value in place.
     */
    public WNRewardVideoAd wnRewardVideoAd;
    public String slotId;
    public VideoAdListener playListener;
    public String uuid;

    @Override
    public void preloadVideo(final Activity context, final String adId, final VideoLoadListener loadListener) {
        // Builds the request with the given ad id as slot id and orientation 1, then hands it to
        // the SDK; the outcome arrives through the callback below, not as a return value.
        WNAdSlot adSlot = new WNAdSlot.Builder().setSlotId(adId)
                .setOrientation(1)
                .build();
        WNAdSdk.getAdManager().loadRewardVideoAd(adSlot, new WNRewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                String errorMsg = "YLB loadRewardVideoAd onError,code:" + code + " ; message:" + message + " ; adId:" + adId;
                // The slot id and uuid are null here because they only arrive with showVideo.
                AdReporter.reportAdEvent(context, adId, 5, 5, null, 7, null, errorMsg, null);
                DebugLog.log(errorMsg);
                AdUtils.showDebugToast(errorMsg);
                if (loadListener != null) {
                    loadListener.onLoadFailed(code, errorMsg);
                }
            }

            @Override
            public void onLoad(WNRewardVideoAd wnRewardVideoAd) {
                // A success callback that carries a null ad is turned into a failure with code -1
                // and message "empty", so a non-null load listener still hears back.
                if (wnRewardVideoAd != null) {
                    DebugLog.log("激励视频广告请求成功，在合适的地方调用showRewardVideoAd方法");
                    wnRewardVideoAd.setInteractionListener(new WNRewardVideoAd.InteractionListener() {
                        @Override
                        public void onAdShow() {
                            DebugLog.log("激励视频广告展示");
                            AdReporter.reportAdEvent(context, adId, 5, 5, slotId, 3, uuid,null,null);
                            if (playListener != null) {
                                playListener.onAdShow();
                            }
                        }

                        @Override
                        public void onAdClick() {
                            DebugLog.log("激励视频广告点击");
                            AdReporter.reportAdEvent(context, adId, 5, 5, slotId, 4, uuid,null,null);
                        }

                        @Override
                        public void onRewardVerify(boolean verify, int amount, String error) {
                            // The reward is forwarded only when verification passes; amount and
                            // error are ignored, and a failed verification produces no callback.
                            if (verify){
                                AdUtils.showDebugToast("优量宝,恭喜你获得100金币");
                                if (playListener != null) playListener.onReward();
                            }
                        }


                        @Override
                        public void onVideoComplete() {
                            DebugLog.log("激励视频广告完播");
                        }


                        @Override
                        public void onAdClose() {
                            DebugLog.log("激励视频广告关闭");
                            if (playListener != null) {
                                playListener.onAdClose();
                            }
                        }
                    });
                    // The ad is stored only after its listener is attached, so any ad that
                    // showVideo plays already reports its events.
                    YLBFullScreenVideo.this.wnRewardVideoAd = wnRewardVideoAd;
                    if (loadListener != null) {
                        loadListener.onLoadedSuccess();
                    }
                } else if (loadListener != null) {
                    loadListener.onLoadFailed(-1, "empty");
                }
            }
        });
    }

    @Override
    public void showVideo(Activity activity, String slotId, String uuid, VideoAdListener playListener) {
        // The slot id, uuid and play listener are stored before showing because the interaction
        // callbacks read these fields when they fire. onAdShow reports with slotId and uuid, so
        // setting them afterwards would report the previous values.
        this.slotId = slotId;
        this.playListener = playListener;
        this.uuid = uuid;
        if (this.wnRewardVideoAd != null) {
            this.wnRewardVideoAd.showRewardVideoAd(activity);
        }
    }

    /**
     * Only the ad reference is cleared; slotId, uuid and playListener keep their last values.
     */
    @Override
    public void destory() {
        wnRewardVideoAd = null;
    }
}
