/*
 * Loads an interstitial through the TT mediation SDK and shows it once it has loaded. Each loadAd
 * destroys the previous ad, then creates and loads a new TTInterstitialAd. The success callback
 * hands that same instance to showInterstitial, which sets the interaction listener and calls
 * showAd. The show callback stores the serving network's platform and rit ids in fields, and the
 * click report then reuses them.
 */
package ads.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdListener;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;

import ad.loader.AdReporter;
import ads.util.AdErrorReporter;
import ads.util.AdUtils;
import lib.util.common.DebugLog;

public class TtInterstitialAdapter implements InterstitialAdapter {

    /**
     * Filled by onInterstitialShow. Stays null until an ad has been shown, and keeps the last
     * shown ad's values across loads.
     */
    private Integer platformId;
    private String ritId;
    private TTInterstitialAd ttAd;

    @Override
    public void loadAd(Activity activity, String adId, String posId) {
        // Each load releases the previous ad object and creates a fresh one.
        destroy();
        // The local copy keeps the callback bound to this load's ad, even after a later load
        // replaces the field.
        final TTInterstitialAd ad = ttAd = new TTInterstitialAd(activity, adId);
        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)
                .setImageAdSize(600, 600)
                .build();
        //加载广告
        ttAd.loadAd(adSlot, new TTInterstitialAdLoadCallback() {
            //广告加载失败回调
            @Override
            public void onInterstitialLoadFail(AdError error) {
                // On a load failure, the error text goes to AdReporter as code 7 and also to the
                // log, the debug toast and AdErrorReporter.
                String debugInfo = String.format("TTUnion loadInteractionExpressAd adId:%s,%s", adId, error.toString());
                AdReporter.reportAdEvent(activity, adId, 6, 6, posId, 7, null, debugInfo, null);
                DebugLog.debug(debugInfo);
                AdUtils.showDebugToast(debugInfo);
                AdErrorReporter.reportTtError(debugInfo);
            }

            //广告加载完成回调
            @Override
            public void onInterstitialLoad() {
                DebugLog.debug("load interaction ad success ! ");
                // The ad is shown before code 6 is reported.
                showInterstitial(activity, ad, adId, posId);
                AdReporter.reportAdEvent(activity, adId, 6, 6, posId, 6, null, null, null);
            }
        });
    }

    /**
     * The parameter shadows the field, so the listener and showAd act on the instance passed in.
     */
    private void showInterstitial(Activity activity, TTInterstitialAd ttAd, String adId, String posId) {
        ttAd.setTTAdInterstitialListener(new TTInterstitialAdListener() {
            @Override
            public void onInterstitialAdClick() {
                DebugLog.debug("onInterstitialAdClick");
                // Uses ritId and platformId from the latest onInterstitialShow; a click before any
                // show reports them as null.
                AdReporter.reportAdEvent(activity, adId, 6, ritId, platformId, 6, posId, 4, null, null, null);
            }

            @Override
            public void onInterstitialShow() {
                DebugLog.debug("onInterstitialShow");
                // Mapped through AdReporter.toChannelId before it is stored, so this report and
                // later click reports carry the mapped id.
                platformId = AdReporter.toChannelId(ttAd.getAdNetworkPlatformId());
                ritId = ttAd.getAdNetworkRitId();
                AdReporter.reportAdEvent(activity, adId, 6, ritId, platformId, 6, posId, 3, null, null, null);
            }

            @Override
            public void onInterstitialClosed() {
                DebugLog.debug("onInterstitialClosed");
            }

            @Override
            public void onAdLeftApplication() {
                DebugLog.debug("onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                DebugLog.debug("onAdOpened");
            }
        });

        ttAd.showAd(activity);
    }

    @Override
    public void destroy(){
        // Does nothing before the first load, when no ad exists yet.
        if (ttAd != null){
            ttAd.destroy();
        }
    }

}
