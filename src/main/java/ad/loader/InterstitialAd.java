/*
 * Picks an interstitial provider for one ad-flow entry by its league type and starts its load.
 * loadInterstitial resets the shared adProvider, checks through AdSdkManager that the platform is
 * enabled, picks an InterstitialAdapter and passes it the trimmed league code id and the caller's
 * code id. destroyAd releases whichever provider the last load chose.
 */
package ad.loader;

import android.app.Activity;
import android.text.TextUtils;

import cn.lanlelin.adunion.data.AdFlowVo;

import com.bytedance.sdk.openadsdk.TTADInteractionExpressAd;
import com.qq.e.ads.YLHUnifiedInterstitial;

import ads.interstitial.InterstitialAdapter;
import ads.interstitial.KsInterstitialAdapter;
import ads.interstitial.TtInterstitialAdapter;
import ads.util.AdSdkManager;
import ads.util.AdUtils;
import lib.common.base.util.toast.ToastUtil;

/**
 * @comment 插屏广告
 *
 */
public class InterstitialAd {

    /**
     * The provider of the latest load; Huidu, Felink or an unmatched type leave it null.
     */
    private InterstitialAdapter adProvider;

    public void loadInterstitial(Activity activity, String codeId, AdFlowVo ad) {
        // The field is reset first, so a disabled platform or an unmatched type leaves no provider
        // for destroyAd.
        adProvider = null;
        if (!AdSdkManager.isPlatformEnabled(ad.leagueType)) {
            ToastUtil.show("Interstitial不支持," + AdUtils.getPlatformName(ad.leagueType));
            return;
        }

        if (ad.isHuiduLeagueType()) {

        } else if (ad.isTTLeagueType()) {
            AdUtils.showDebugToast("穿山甲的插屏广告");
            adProvider = new TTADInteractionExpressAd();
        } else if (ad.isYLHLeagueType()) {
            AdUtils.showDebugToast("优量汇的插屏广告");
            adProvider = new YLHUnifiedInterstitial();
        } else if (ad.isFelinkLeagueType()) {
            AdUtils.showDebugToast("风灵的插屏广告");
        } else if (ad.isTTUnionLeagueType()) {
            AdUtils.showDebugToast("穿山甲聚合联盟的插屏广告");
            adProvider = new TtInterstitialAdapter();
        } else if (ad.isKuaishouLeagueType()) {
            AdUtils.showDebugToast("快手的插屏广告");
            adProvider = new KsInterstitialAdapter();
        }

        if (adProvider != null) {
            // The id is trimmed only when non-empty. The provider takes the league code id before
            // the caller's codeId, the reverse of this method's parameter order.
            String leagueCodeId = ad.leagueCodeId;
            if (!TextUtils.isEmpty(leagueCodeId)) {
                leagueCodeId = ad.leagueCodeId.trim();
            }
            adProvider.loadAd(activity, leagueCodeId, codeId);
        } else {
            ToastUtil.show("Interstitial请检查," + AdUtils.getPlatformName(ad.leagueType));
        }
    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * adProvider is kept after destroy, so a second call reaches the same provider again.
     */
    public void destroyAd() {
        if (adProvider != null) {
            adProvider.destroy();
        }
    }

}
