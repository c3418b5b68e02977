/*
 * Kuaishou reward video player, built like the full-screen one. load fetches through the SDK's
 * reward load manager into the base class, and showVideo plays the ad with sound on. The public
 * rewarded flag is reset at each show and set by the SDK's reward verification. It is read when
 * the page closes to decide whether onReward comes before onAdClose.
 */
package app.ad.video;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

import lib.util.common.DebugLog;

/**
 * Kuaishou (league 7) reward video. The reward is granted only when the SDK verified it before the
 * page closed.
 */
public class KuaishouRewardPlayer extends KuaishouVideoPlayer<KsRewardVideoAd> {
    /**
     * Shared by showVideo and its listener callbacks; it is true only after onRewardVerify has
     * fired during the current show.
     */
    public boolean rewarded;

    public KuaishouRewardPlayer() {
        super("RewardVideo", 5);
    }

    @Override
    void load(final Activity activity, KsScene scene, final VideoLoadListener listener) {
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                onLoadError(activity, code, msg, listener);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                onLoaded(activity, list, listener);
            }
        });
    }

    @Override
    public void showVideo(final Activity activity, final String slotId, final String uuid, final VideoAdListener listener) {
        if (ad == null) {
            if (listener != null) listener.onError(-1, "快手激励视频未加载");
            return;
        }
        // Reset so that a verification from an earlier show of this player cannot grant a reward
        // now.
        rewarded = false;
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                report(activity, slotId, uuid, 4);
            }

            @Override
            public void onPageDismiss() {
                // A user who closes before verification gets only onAdClose; after verification
                // the listener gets onReward, then onAdClose.
                if (rewarded && listener != null) listener.onReward();
                if (listener != null) listener.onAdClose();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                if (listener != null) listener.onError(code, "激励播放出错");
            }

            @Override
            public void onVideoPlayEnd() {
                DebugLog.log("KsRewardVideoAd play end");
            }

            @Override
            public void onVideoPlayStart() {
                report(activity, slotId, uuid, 3);
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onRewardVerify() {
                // Nothing reaches the listener here; the reward waits for the page to be
                // dismissed.
                rewarded = true;
            }
        });
        ad.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().videoSoundEnable(true).build());
    }
}
