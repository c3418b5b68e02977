package app.ad.video;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

import ad.loader.AdReporter;
import ads.util.AdUtils;
import lib.util.common.DebugLog;

/**
 * Kuaishou (league 7) full-screen video. Like the GroMore full-screen player it grants the reward
 * on every close, before onAdClose.
 */
public class KuaishouFullScreenPlayer implements FullScreenVideoPlayer {
    public KsFullScreenVideoAd ad;
    public String adId;

    @Override
    public void preloadVideo(final Activity activity, final String adId, final VideoLoadListener listener) {
        this.adId = adId;
        ad = null;
        long posId;
        try {
            posId = Long.parseLong(adId);
        } catch (NumberFormatException e) {
            onLoadError(activity, -1, "posId is not a number", listener);
            return;
        }
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(new KsScene.Builder(posId).build(),
                new KsLoadManager.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        onLoadError(activity, code, msg, listener);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                        if (list == null || list.isEmpty()) {
                            onLoadError(activity, -1, "empty", listener);
                            return;
                        }
                        ad = list.get(0);
                        DebugLog.log("KsFullScreenVideoAd loaded " + adId);
                        if (listener != null) listener.onLoadedSuccess();
                    }
                });
    }

    private void onLoadError(Activity activity, int code, String msg, VideoLoadListener listener) {
        String error = "Kuaishou loadFullScreenVideoAd onError,code:" + code + " ; message:" + msg + " ; adId:" + adId;
        DebugLog.log(error);
        AdUtils.showDebugToast(error);
        AdReporter.reportAdEvent(activity, adId, 7, 4, null, 7, null, error, null);
        if (listener != null) listener.onLoadFailed(code, msg);
    }

    @Override
    public void showVideo(final Activity activity, final String slotId, final String uuid, final VideoAdListener listener) {
        if (ad == null) {
            if (listener != null) listener.onError(-1, "快手全屏视频未加载");
            return;
        }
        ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdReporter.reportAdEvent(activity, adId, 7, 4, slotId, 4, uuid, null, null);
            }

            @Override
            public void onPageDismiss() {
                if (listener != null) listener.onReward();
                if (listener != null) listener.onAdClose();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                if (listener != null) listener.onError(code, "全屏播放出错");
            }

            @Override
            public void onVideoPlayEnd() {
                DebugLog.log("KsFullScreenVideoAd play end");
            }

            @Override
            public void onVideoPlayStart() {
                AdReporter.reportAdEvent(activity, adId, 7, 4, slotId, 3, uuid, null, null);
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onSkippedVideo() {
                if (listener != null) listener.onSkippedVideo();
            }
        });
        ad.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder().videoSoundEnable(true).build());
    }

    @Override
    public void destory() {
        ad = null;
    }
}
