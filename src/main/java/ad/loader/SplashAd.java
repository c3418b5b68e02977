/*
 * Chooses a splash adapter from the flow entry's league type, but only when AdSdkManager reports
 * that network as enabled. It then passes the trimmed league code id and the app's codeId to the
 * adapter's loadSplash. The listener hears either the adapter's own callbacks or a single
 * immediate onError(-1, ...).
 */
package ad.loader;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import ads.splash.KsSplashAdapter;
import ads.splash.SplashAdapter;
import ads.splash.SplashListener;
import ads.splash.TtSplashAdapter;
import ads.util.AdSdkManager;
import ads.util.AdUtils;
import cn.lanlelin.adunion.data.AdFlowVo;

/**
 * @comment 开屏广告
 * Picks the splash adapter of the flow's network (Pangle 1, Kuaishou 7) and shows the splash in
 * the container. Any other network, or one not enabled, ends at once with onError.
 */
public class SplashAd {

    public void load(Activity activity, TextView skipView, AdFlowVo ad, String codeId, FrameLayout container,
                     SplashListener listener) {
        SplashAdapter adProvider = null;
        // ad must not be null, since its leagueType is read before any check.
        if (AdSdkManager.isPlatformEnabled(ad.leagueType)) {
            if (ad.isTTLeagueType()) {
                AdUtils.showDebugToast("穿山甲的开屏广告");
                adProvider = new TtSplashAdapter();
            } else if (ad.isKuaishouLeagueType()) {
                AdUtils.showDebugToast("快手的开屏广告");
                adProvider = new KsSplashAdapter();
            }
        }
        // Reached both for a disabled network and for an enabled network that has no splash
        // adapter here.
        if (adProvider == null) {
            if (listener != null) {
                listener.onError(-1, "Splash不支持," + AdUtils.getPlatformName(ad.leagueType));
            }
            return;
        }
        String leagueCodeId = ad.leagueCodeId;
        // Trimming only a non-empty id avoids calling trim on null; an empty id is passed on
        // unchanged.
        if (!TextUtils.isEmpty(leagueCodeId)) {
            leagueCodeId = leagueCodeId.trim();
        }
        adProvider.loadSplash(activity, skipView, leagueCodeId, codeId, container, listener);
    }
}
