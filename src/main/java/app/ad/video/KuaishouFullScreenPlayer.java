/*
 * Kuaishou full-screen video player. load asks the SDK's load manager for a full-screen ad and
 * routes the answer to the base class's onLoaded or onLoadError, which keep the first ad in ad.
 * showVideo attaches an interaction listener to that ad and plays it with sound on. It reports a
 * show (3) when playback starts and a click (4) on each click.
 */
package app.ad.video;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

import lib.util.common.DebugLog;

/**
 * Kuaishou (league 7) full-screen video. Like the GroMore full-screen player it grants the reward
 * on every close, before onAdClose.
 */
public class KuaishouFullScreenPlayer extends KuaishouVideoPlayer<KsFullScreenVideoAd> {

    public KuaishouFullScreenPlayer() {
        // "FullScreenVideo" goes into the log and error texts; 4 is the ad type sent with every
        // report from this player.
        super("FullScreenVideo", 4);
    }

    @Override
    void load(final Activity activity, KsScene scene, final VideoLoadListener listener) {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                onLoadError(activity, code, msg, listener);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                onLoaded(activity, list, listener);
            }
        });
    }

    @Override
    public void showVideo(final Activity activity, final String slotId, final String uuid, final VideoAdListener listener) {
        // Without a successful preloadVideo there is nothing to play, so the listener gets
        // onError(-1, ...) and no report is sent.
        if (ad == null) {
            if (listener != null) listener.onError(-1, "快手全屏视频未加载");
            return;
        }
        ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                report(activity, slotId, uuid, 4);
            }

            @Override
            public void onPageDismiss() {
                // Every dismiss grants the reward, followed by close, whether the video ended or
                // was skipped.
                if (listener != null) listener.onReward();
                if (listener != null) listener.onAdClose();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // A playback error goes only to the listener; no event is reported to the server.
                if (listener != null) listener.onError(code, "全屏播放出错");
            }

            @Override
            public void onVideoPlayEnd() {
                DebugLog.log("KsFullScreenVideoAd play end");
            }

            @Override
            public void onVideoPlayStart() {
                report(activity, slotId, uuid, 3);
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onSkippedVideo() {
                if (listener != null) listener.onSkippedVideo();
            }
        });
        // The interaction listener set above receives the playback callbacks of this show.
        ad.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder().videoSoundEnable(true).build());
    }
}
