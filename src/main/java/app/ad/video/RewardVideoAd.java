/*
 * Loads and plays one rewarded video ad through the mediation SDK, reporting load failures, shows
 * and clicks and passing SDK events to the caller's listeners. preloadVideo must run before
 * showVideo, because showVideo uses the ad that preload creates. During a show, the verification
 * callback sets rewarded, and the close callback reads it to decide whether onReward comes before
 * onAdClose.
 */
package app.ad.video;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;

import ad.loader.AdReporter;
import ads.util.AdErrorReporter;
import ads.util.AdSdkManager;
import ads.util.AdUtils;
import lib.util.common.DebugLog;

public class RewardVideoAd implements VideoAd {
    /**
     * Destroyed and replaced by a new instance on every preloadVideo call.
     */
    public TTRewardAd ad;

    /**
     * Filled in by the show callback and reused by the click report of the same ad.
     */
    public Integer platformId;
    public String ritId;
    public String adId;

    /**
     * Written by onRewardVerify; cleared at each show.
     */
    public boolean rewarded;

    @Override
    public void destory() {
        if(ad != null){
            ad.destroy();
        }
    }

    @Override
    public void preloadVideo(final Activity activity, final String adId, final VideoLoadListener listener){
        // Saved before the old ad is released, so reports for this load carry the new id.
        this.adId = adId;
        destory();
        ad = new TTRewardAd(activity, adId);

        // Audio is muted and the volume set to zero for every rewarded load.
        TTVideoOption videoOption = new TTVideoOption.Builder()
                .setMuted(true)
                .setAdmobAppVolume(0)
                .build();
        AdSlot.Builder builder = new AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setRewardName("金币")
                .setRewardAmount(3).setUserID(AdSdkManager.userId)
                .setMediaExtra("media_extra")
                .setOrientation(1);
        AdSlot adSlot = builder.build();

        ad.loadRewardAd(adSlot, new TTRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                String error = String.format("TTUnion loadRewardAd adId:%s,%s", adId, adError.toString());
                DebugLog.log(error);
                AdUtils.showDebugToast(error);
                AdErrorReporter.reportTtError(error);
                // The failure event uses ad type 5 in the place where FullScreenVideoAd uses 4.
                AdReporter.reportAdEvent(activity, adId, 6, 5, null, 7, null, error, null);
                if(listener != null) listener.onLoadFailed(adError.code, adError.message);
            }

            @Override
            public void onRewardVideoAdLoad() {
                DebugLog.log("load RewardVideo ad success !");
                // Only this callback notifies the listener; the cache callback below just logs.
                if(listener != null) listener.onLoadedSuccess();
            }

            @Override
            public void onRewardVideoCached() {
                DebugLog.log("onRewardVideoCached....缓存成功");
            }
        });
    }

    @Override
    public void showVideo(final Activity activity, final String slotId, final String uuid, final VideoAdListener listener){
        // Reset before showing, so a reward verified during an earlier show cannot carry over into
        // this one.
        rewarded = false;
        ad.showRewardAd(activity, new TTRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                DebugLog.log("onRewardedAdShow");
                platformId = AdReporter.toChannelId(ad.getAdNetworkPlatformId());
                ritId = ad.getAdNetworkRitId();
                // Show event code 3 with ad type 5; the click below sends event code 4.
                AdReporter.reportAdEvent(activity, adId, 6, ritId, platformId, 5, slotId,3, uuid, null, null);
                if(listener != null) listener.onAdShow();
            }

            @Override
            public void onRewardClick() {
                DebugLog.log("onRewardClick");
                AdReporter.reportAdEvent(activity, adId, 6, ritId, platformId, 5, slotId,4, uuid, null, null);
            }

            @Override
            public void onRewardedAdClosed() {
                DebugLog.log("onRewardedAdClosed");
                // Reward only when the SDK verified it
                if(rewarded) {
                    if(listener != null) listener.onReward();
                }
                if(listener != null) listener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                DebugLog.log("onVideoComplete");
            }

            @Override
            public void onVideoError() {
                DebugLog.log("onVideoError");
                // An error is reported to the listener, but rewarded is left as it is.
                if(listener != null) listener.onError(-1, "激励播放出错");
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                DebugLog.log("onRewardVerify");
                // Stores the SDK's verify result, so a false result clears a flag set earlier in
                // the same show.
                rewarded = rewardItem.rewardVerify();
            }

            @Override
            public void onSkippedVideo() {
                // Forwarded without logging; a later close still decides the reward from the flag.
                if(listener != null) listener.onSkippedVideo();
            }

        });

        DebugLog.log("adNetworkPlatformId: " + ad.getAdNetworkPlatformId() + "   adNetworkRitId：" + ad.getAdNetworkRitId()
                + "   preEcpm: " + ad.getPreEcpm());
    }

}
