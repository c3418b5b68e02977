package app.ad.video;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

import ad.loader.AdReporter;
import ads.util.AdUtils;
import lib.util.common.DebugLog;

/**
 * Kuaishou (league 7) reward video. The reward is granted only when the SDK verified it before the
 * page closed.
 */
public class KuaishouRewardPlayer implements FullScreenVideoPlayer {
    public KsRewardVideoAd ad;
    public String adId;
    public boolean rewarded;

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
        KsAdSDK.getLoadManager().loadRewardVideoAd(new KsScene.Builder(posId).build(),
                new KsLoadManager.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        onLoadError(activity, code, msg, listener);
                    }

                    @Override
                    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                        if (list == null || list.isEmpty()) {
                            onLoadError(activity, -1, "empty", listener);
                            return;
                        }
                        ad = list.get(0);
                        DebugLog.log("KsRewardVideoAd loaded " + adId);
                        if (listener != null) listener.onLoadedSuccess();
                    }
                });
    }

    private void onLoadError(Activity activity, int code, String msg, VideoLoadListener listener) {
        String error = "Kuaishou loadRewardVideoAd onError,code:" + code + " ; message:" + msg + " ; adId:" + adId;
        DebugLog.log(error);
        AdUtils.showDebugToast(error);
        AdReporter.reportAdEvent(activity, adId, 7, 5, null, 7, null, error, null);
        if (listener != null) listener.onLoadFailed(code, msg);
    }

    @Override
    public void showVideo(final Activity activity, final String slotId, final String uuid, final VideoAdListener listener) {
        if (ad == null) {
            if (listener != null) listener.onError(-1, "快手激励视频未加载");
            return;
        }
        rewarded = false;
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdReporter.reportAdEvent(activity, adId, 7, 5, slotId, 4, uuid, null, null);
            }

            @Override
            public void onPageDismiss() {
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
                AdReporter.reportAdEvent(activity, adId, 7, 5, slotId, 3, uuid, null, null);
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onRewardVerify() {
                rewarded = true;
            }
        });
        ad.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().videoSoundEnable(true).build());
    }

    @Override
    public void destory() {
        ad = null;
    }
}
