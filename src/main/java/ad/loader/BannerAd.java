/*
 * Picks a banner provider for one ad-flow entry and starts its load into a caller's container.
 * loadBanner destroys the last provider and checks through AdSdkManager that the entry's league
 * type is enabled. It then chooses an AdAdapter by league type and, within that, by draw-banner or
 * native-banner ad type. The chosen provider stays in the one field until the next load, and
 * destroyBanner releases it.
 */
package ad.loader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.data.AdFlowVo;

import com.bytedance.sdk.openadsdk.NativeBannerPlayer;
import com.bytedance.sdk.openadsdk.TTAdNativeExpressBannerAd;
import com.qq.e.ads.YLHExpressBannerV1;
import com.qq.e.ads.YLHUnifiedBanner;

import ad.loader.adapter.AdAdapter;
import ad.loader.adapter.KsFeedAdapter;
import ad.loader.adapter.TTBannerAdapter;
import ad.loader.adapter.TTNativeAdapter;
import ads.util.AdSdkManager;
import ads.util.AdUtils;
import lib.common.base.util.toast.ToastUtil;

/**
 * @comment Banner广告
 *
 */
public class BannerAd {

    /**
     * The provider of the latest load; a type that matches no branch leaves it null.
     */
    private AdAdapter adProvider;

    /**
     * Calling this again replaces the banner: the old provider is destroyed first, even when the
     * new entry turns out to be unsupported. rootView is not used here.
     */
    public void loadBanner(Activity activity, AdFlowVo ad, final FrameLayout container, final ViewGroup rootView, final String codeId, BannerListener listener) {
        destroyBanner();
        adProvider = null;
        if (!AdSdkManager.isPlatformEnabled(ad.leagueType)) {
            ToastUtil.show("Banner不支持," + AdUtils.getPlatformName(ad.leagueType));
            return;
        }

        // The Huidu and Felink branches only show a debug toast and leave adProvider null, so they
        // end in the check-config toast below; a Kuaishou entry gets a provider only for the
        // draw-banner type.
        if (ad.isHuiduLeagueType()) {
            AdUtils.showDebugToast("自营的Banner广告");
        } else if (ad.isTTLeagueType()) {
            if (ad.isDrawBannerAdType()) {
                adProvider = new TTAdNativeExpressBannerAd();
                AdUtils.showDebugToast("穿山甲的信息流Banner广告");
            } else if (ad.isNativieBannerAdType()) {
                adProvider = new NativeBannerPlayer();
                AdUtils.showDebugToast("穿山甲的原生Banner广告");
            }
        } else if (ad.isYLHLeagueType()) {
            if (ad.isDrawBannerAdType()) {
                adProvider = new YLHExpressBannerV1();
                AdUtils.showDebugToast("优量汇的信息流Banner广告");
            } else if (ad.isNativieBannerAdType()) {
                adProvider = new YLHUnifiedBanner();
                AdUtils.showDebugToast("优量汇的原生Banner广告");
            }
        } else if (ad.isFelinkLeagueType()) {
            AdUtils.showDebugToast("风灵的Banner广告");
        } else if (ad.isTTUnionLeagueType()) {
            if (ad.isDrawBannerAdType()) {
                adProvider = new TTNativeAdapter();
                AdUtils.showDebugToast("穿山甲聚合联盟的信息流Banner广告");
            } else if (ad.isNativieBannerAdType()) {
                adProvider = new TTBannerAdapter();
                AdUtils.showDebugToast("穿山甲聚合联盟的原生Banner广告");
            }
        } else if (ad.isKuaishouLeagueType()) {
            if (ad.isDrawBannerAdType()) {
                adProvider = new KsFeedAdapter();
                AdUtils.showDebugToast("快手的信息流Banner广告");
            }
        }

        if (adProvider != null) {
            // The earlier provider was released above; the container is emptied here only when a
            // new provider exists.
            container.removeAllViews();
            // The id is trimmed only when non-empty, so a null id reaches the provider as null,
            // while " 123 " becomes "123".
            String leagueCodeId = ad.leagueCodeId;
            if (!TextUtils.isEmpty(leagueCodeId)) {
                leagueCodeId = ad.leagueCodeId.trim();
            }
            adProvider.load(activity, container, codeId, leagueCodeId, listener);
        } else {
            ToastUtil.show("Banner请检查," + AdUtils.getPlatformName(ad.leagueType));
        }
    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * adProvider is not cleared here, so a second call destroys the same provider again.
     */
    public void destroyBanner() {
        if (adProvider != null) {
            adProvider.destroy();
        }
    }

    /**
     * BannerAd only hands this listener to the provider's load and never calls either method
     * itself.
     */
    public interface BannerListener {
        public void onBannerLoaded(String codeId);
        public void onBannerClosed();
    }

}
