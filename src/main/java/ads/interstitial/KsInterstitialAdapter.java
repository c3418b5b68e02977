/*
 * Loads one interstitial from the Ks SDK and shows it as soon as it arrives. loadAd builds a scene
 * from the numeric ad id and registers the load callbacks. A non-empty result is stored in ksAd
 * and handed to showAd, which attaches the interaction listener before showing. Each outcome goes
 * through AdReporter with the same placement arguments, and only the event code differs: 7 on load
 * error, 6 on load, 3 on show and 4 on click.
 */
package ads.interstitial;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import ad.loader.AdReporter;
import ads.util.AdUtils;
import lib.util.common.DebugLog;

import java.util.List;

public class KsInterstitialAdapter implements InterstitialAdapter {

    /**
     * Written only by the load callback and read by showAd; set back to null at the start of each
     * load.
     */
    private KsInterstitialAd ksAd;

    @Override
    public void loadAd(Activity activity, String adId, String posId) {
        // Drops the ad from the previous load before this request starts.
        ksAd = null;
        // Long.valueOf throws NumberFormatException when adId is not a decimal number, before any
        // request or report is made.
        KsScene scene = new KsScene.Builder(Long.valueOf(adId)).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                String debug = "KsInteractionAd onError,code:" + code + " ; message:" + msg+
                        " ; adId:" + adId;
                AdReporter.reportAdEvent(activity, adId, 7, 6, posId, 7, null, debug, null);
                DebugLog.debug(debug);
                AdUtils.showDebugToast(debug);
            }

            @Override
            public void onRequestResult(int adNumber) {
                DebugLog.debug("插屏广告请求填充个数 " + adNumber);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                // A null or empty list ends here, with no show and no report.
                if (list != null && list.size() > 0) {
                    ksAd = list.get(0);
                    DebugLog.debug("插屏广告请求成功");
                    // Sound is switched on for the video part of the interstitial.
                    KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                            .videoSoundEnable(true).build();
                    // The show call comes before code 6 is reported, so the load event is sent
                    // only after showInterstitialAd has been called.
                    showAd(activity, adId, posId, playConfig);
                    AdReporter.reportAdEvent(activity, adId, 7, 6, posId, 6, null, null, null);
                }
            }
        });
    }

    /**
     * Nothing is released here; the stored ad is replaced on the next load.
     */
    @Override
    public void destroy() {
    }

    private void showAd(Activity activity, String adId, String posId, KsVideoPlayConfig playConfig) {
        if (ksAd != null) {
            // The listener is attached before showInterstitialAd so that show and click events
            // reach AdReporter.
            ksAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdShow() {
                    DebugLog.debug("插屏广告曝光");
                    AdReporter.reportAdEvent(activity, adId, 7, 6, posId, 3, null, null, null);
                }

                @Override
                public void onPageDismiss() {
                    DebugLog.debug("插屏广告关闭");
                }

                @Override
                public void onVideoPlayStart() {
                    DebugLog.debug("插屏广告播放开始");
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    DebugLog.debug("插屏广告播放出错");
                }

                @Override
                public void onVideoPlayEnd() {
                    DebugLog.debug("插屏广告播放完成");
                }

                @Override
                public void onSkippedAd() {
                    DebugLog.debug("插屏广告播放跳过");
                }

                @Override
                public void onAdClicked() {
                    DebugLog.debug("插屏广告点击");
                    AdReporter.reportAdEvent(activity, adId, 7, 6, posId, 4, null, null, null);
                }

                @Override
                public void onAdClosed() {
                    DebugLog.debug("用户点击插屏关闭按钮");
                }
            });
            ksAd.showInterstitialAd(activity, playConfig);
        } else {
            DebugLog.debug("暂无可用插屏广告，请等待缓存加载或者重新刷新");
        }
    }

}
