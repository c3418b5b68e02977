/*
 * Loads and plays one full-screen video ad through the mediation SDK. It reports load failures,
 * shows and clicks, and turns SDK callbacks into VideoLoadListener and VideoAdListener calls.
 * showVideo relies on preloadVideo having set ad. The show callback records the serving network's
 * platform and rit ids, which the click report then reuses.
 */
package app.ad.video;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;

import ad.loader.AdReporter;
import ads.util.AdErrorReporter;
import ads.util.AdSdkManager;
import ads.util.AdUtils;
import lib.util.common.DebugLog;

/**
 * Wraps one TTFullVideoAd. preloadVideo creates and loads it, showVideo plays it, and destory
 * releases it. Each preloadVideo call releases ad and replaces it with a new instance.
 */
public class FullScreenVideoAd implements VideoAd {
    public TTFullVideoAd ad;

    /**
     * platformId and ritId stay null until the show callback fills them, so a click report uses
     * whatever the latest show recorded.
     */
    public Integer platformId;
    public String ritId;
    public String adId;

    @Override
    public void destory() {
        if(ad != null){
            ad.destroy();
        }
    }

    @Override
    public void preloadVideo(final Activity activity, final String adId, final VideoLoadListener listener){
        // adId is saved before the old ad is released, so later show and click reports carry this
        // request's id.
        this.adId = adId;
        destory();
        // The previous ad was destroyed just above and is now replaced, so at most one loaded ad
        // stays reachable.
        ad = new TTFullVideoAd(activity, adId);

        // Video options come from the shared factory here, while RewardVideoAd builds a muted
        // option inline.
        TTVideoOption videoOption = VideoOptionFactory.createVideoOption();
        // Reward name, an amount of 3, the user id and orientation 1 are the same for every load.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setRewardName("金币")
                .setRewardAmount(3).setUserID(AdSdkManager.userId)
                .setMediaExtra("media_extra")
                .setOrientation(1);
        AdSlot adSlot = builder.build();

        ad.loadFullAd(adSlot, new TTFullVideoAdLoadCallback() {
                @Override
                public void onFullVideoLoadFail(AdError adError) {
                    String error = String.format("TTUnion loadFullScreenVideoAd adId:%s,%s", adId, adError.toString());
                    DebugLog.log(error);
                    AdUtils.showDebugToast(error);
                    AdErrorReporter.reportTtError(error);
                    // A failure is logged, toasted in debug mode, sent to the error reporter and
                    // reported as an event before the listener hears of it.
                    AdReporter.reportAdEvent(activity, adId, 6, 4, null, 7, null, error, null);
                    if(listener != null) listener.onLoadFailed(adError.code, adError.message);
                }

                @Override
                public void onFullVideoCached() {
                    DebugLog.log("onFullVideoCached....缓存成功！");
                }

                @Override
                public void onFullVideoAdLoad() {
                    DebugLog.log("onFullVideoAdLoad....加载成功！");
                    // Only this load callback notifies the listener; the cache callback above just
                    // logs.
                    if(listener != null) listener.onLoadedSuccess();
                }
        });
    }

    @Override
    public void showVideo(final Activity activity, final String slotId, final String uuid, final VideoAdListener listener){
        // ad must have been set by preloadVideo. Without a prior preload, this dereference throws
        // a NullPointerException.
        ad.showFullAd(activity, new TTFullVideoAdListener() {
            @Override
            public void onFullVideoAdShow() {
                DebugLog.log("onFullVideoAdShow");
                platformId = AdReporter.toChannelId(ad.getAdNetworkPlatformId());
                ritId = ad.getAdNetworkRitId();
                // Event code 3 is sent on show and 4 on click. The 4 before slotId is the same ad
                // type as in the load-failure report.
                AdReporter.reportAdEvent(activity, adId, 6, ritId, platformId, 4, slotId, 3, uuid, null, null);
                if(listener != null) listener.onAdShow();
            }

            @Override
            public void onFullVideoAdClick() {
                DebugLog.log("onFullVideoAdClick");
                AdReporter.reportAdEvent(activity, adId, 6, ritId, platformId, 4, slotId, 4, uuid, null, null);
            }

            @Override
            public void onFullVideoAdClosed() {
                DebugLog.log("onFullVideoAdClosed");
                // Every close counts as a reward, with onReward sent before onAdClose; no
                // verification flag is checked, unlike RewardVideoAd.
                if(listener != null) listener.onReward();
                if(listener != null) listener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                DebugLog.log("onVideoComplete");
            }

            @Override
            public void onVideoError() {
                DebugLog.log("onVideoError");
                if(listener != null) listener.onError(-1, "全屏播放出错");
            }

            @Override
            public void onSkippedVideo() {
                DebugLog.log("onSkippedVideo");
                if(listener != null) listener.onSkippedVideo();
            }
        });

        // Logged right after the show request, before the show callback has fired.
        DebugLog.log("adNetworkPlatformId: " + ad.getAdNetworkPlatformId() + "   adNetworkRitId：" + ad.getAdNetworkRitId()
                + "   preEcpm: " + ad.getPreEcpm());
    }

}
