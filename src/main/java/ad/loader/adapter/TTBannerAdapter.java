/*
 * Loads one banner through the msdk TTBannerViewAd and places its view in the caller's container,
 * reporting load, show, click and failure events through AdReporter. load stores the container and
 * banner in fields, and the anonymous callbacks reach them through the static accessors at the
 * bottom. onAdShow stores the serving network's platform id and rit id, so the show report and any
 * later click report carry them. destroy releases the banner and empties the container.
 */
package ad.loader.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;

import ad.loader.AdReporter;
import ad.loader.BannerAd;
import ads.util.AdErrorReporter;
import ads.util.AdUtils;
import lib.util.common.DebugLog;
import app.util.ScreenUtils;

public class TTBannerAdapter implements AdAdapter {
    public TTBannerViewAd bannerAd;
    public FrameLayout container;
    public String ritId;
    /**
     * Set by onAdShow together with ritId; a click reported before any show passes null for both.
     */
    public Integer platformId;

    @Override
    public void destroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (container != null) {
            container.removeAllViewsInLayout();
            container.removeAllViews();
        }
    }

    @Override
    public void load(Activity activity, FrameLayout container, String slotId, String adId, BannerAd.BannerListener listener) {
        // Stored before loadAd so the callbacks find the container. A second load replaces both
        // fields, so destroy then reaches only the newest banner.
        this.container = container;
        bannerAd = new TTBannerViewAd(activity, adId);
        //设置轮播的时间间隔
        bannerAd.setRefreshTime(30);
        //允许显示关闭按钮
        bannerAd.setAllowShowCloseBtn(true);
        //设置广告的交互监听回调
        bannerAd.setTTAdBannerListener(new TTAdBannerListener() {
            @Override
            public void onAdClicked() {
                DebugLog.log("onAdClicked");
                AdReporter.reportAdEvent(activity,adId,6,getRitId(TTBannerAdapter.this), getPlatformId(TTBannerAdapter.this),2,slotId,4,null,null, null);
            }

            @Override
            public void onAdShow() {
                // Read from the banner when it shows and kept in the fields. toChannelId converts
                // the SDK platform id before it is stored.
                setPlatformId(TTBannerAdapter.this, AdReporter.toChannelId(bannerAd.getAdNetworkPlatformId()));
                setRitId(TTBannerAdapter.this, bannerAd.getAdNetworkRitId());
                DebugLog.log("onAdShow");
                AdReporter.reportAdEvent(activity,adId, 6, getRitId(TTBannerAdapter.this), getPlatformId(TTBannerAdapter.this), 2, slotId, 3, null, null, null);
                if (listener != null) {
                    listener.onBannerClosed();
                }
            }

            @Override
            public void onAdLeftApplication() {
                DebugLog.log("onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                DebugLog.log("onAdOpened");
            }

            @Override
            public void onAdClosed() {
                DebugLog.log("onAdClosed");
            }
        });

        // The screen width, converted by pxToDp, is the requested image width; the height is 150.
        int screenWidth = ScreenUtils.pxToDp(activity, ScreenUtils.getScreenWidth(activity));
        //设置广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)
                .setBannerSize(6)
                .setImageAdSize(screenWidth, 150)
                .build();
        //请求广告
        bannerAd.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                // Clears the container, then builds one message from adId and the AdError text.
                // That message is reported, logged, toasted and sent to AdErrorReporter before the
                // listener is called.
                getContainer(TTBannerAdapter.this).removeAllViews();
                String errMsg = String.format("TTUnion loadTTBanner adId:%s,%s", adId, adError.toString());
                AdReporter.reportAdEvent(activity, adId, 6, 2, slotId, 7, null, errMsg, null);
                DebugLog.log(errMsg);
                AdUtils.showDebugToast(errMsg);
                AdErrorReporter.reportTtError(errMsg);
                if (listener != null) {
                    listener.onBannerLoaded(errMsg);
                }
            }

            @Override
            public void onAdLoaded() {
                // Clearing first keeps repeated loads from stacking views. A null banner or banner
                // view leaves the container empty, but the load event is still reported.
                getContainer(TTBannerAdapter.this).removeAllViews();
                if (getBannerAd(TTBannerAdapter.this) != null) {
                    View bannerView = getBannerAd(TTBannerAdapter.this).getBannerView();
                    if (bannerView != null) {
                        getContainer(TTBannerAdapter.this).addView(bannerView);

                    }
                }
                AdReporter.reportAdEvent(activity, adId, 6, 2, slotId, 6, null, null, null);
            }
        });
    }

    /**
     * Static accessors that the anonymous callbacks use to reach this adapter's fields; each
     * setter returns the value it just stored.
     */
    public static String getRitId(TTBannerAdapter adapter) {
        return adapter.ritId;
    }

    public static String setRitId(TTBannerAdapter adapter, String ritId) {
        adapter.ritId = ritId;
        return adapter.ritId;
    }

    public static Integer getPlatformId(TTBannerAdapter adapter) {
        return adapter.platformId;
    }

    public static Integer setPlatformId(TTBannerAdapter adapter, Integer platformId) {
        adapter.platformId = platformId;
        return adapter.platformId;
    }

    public static TTBannerViewAd getBannerAd(TTBannerAdapter adapter) {
        return adapter.bannerAd;
    }

    public static FrameLayout getContainer(TTBannerAdapter adapter) {
        return adapter.container;
    }

}
