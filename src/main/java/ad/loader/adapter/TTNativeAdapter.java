/*
 * Loads one native express ad through the msdk TTUnifiedNativeAd, keeps it in nativeAd and renders
 * it into the caller's container. load builds an AdSlot with shared video options and AdMob native
 * options. On success it passes the first ad to render, which installs the dislike, interaction
 * and video listeners and then calls ad.render(). The ad's view is added to the container only
 * when onRenderSuccess fires. onAdShow records the serving network's platform id and rit id, so
 * show and click reports carry them, and destroy releases the stored ad.
 */
package ad.loader.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.AdmobNativeAdOptions;
import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.bytedance.msdk.api.nativeAd.TTVideoListener;

import ad.loader.AdReporter;
import ad.loader.BannerAd;
import ads.util.AdErrorReporter;
import ads.util.AdUtils;
import app.ad.video.VideoOptionFactory;
import lib.util.common.DebugLog;
import app.util.ScreenUtils;

import java.util.List;

public class TTNativeAdapter implements AdAdapter {
    public TTNativeAd nativeAd;
    public String ritId;
    /**
     * Set by onAdShow together with ritId; both stay null until the first show.
     */
    public Integer platformId;

    /**
     * Releases the ad stored by the last successful load; unlike TTBannerAdapter, it does not
     * clear the container.
     */
    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * 渲染广告
     */
    public final void render(Activity activity, FrameLayout container, String slotId, String adId, TTNativeAd ad, BannerAd.BannerListener listener) {
        // Cleared up front so the previous ad's view is gone while the new ad renders.
        container.removeAllViews();
        //dislike设置
        if (ad.hasDislike()) {
            ad.setDislikeCallback(activity, new TTDislikeCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value) {
                    DebugLog.log("点击 " + value);
                }

                @Override
                public void onCancel() {
                    DebugLog.log("dislike 点击了取消");

                }

                @Override
                public void onRefuse() {

                }
            });
        }
        //设置TTNativeExpressAdListener监听
        ad.setTTNativeAdListener(new TTNativeExpressAdListener() {
            @Override
            public void onAdClick() {
                DebugLog.log("onAdClick");
                AdReporter.reportAdEvent(activity,adId,6,getRitId(TTNativeAdapter.this), getPlatformId(TTNativeAdapter.this),3,slotId,4,null,null, null);
            }

            @Override
            public void onAdShow() {
                DebugLog.log("onAdShow");
                // Read from the ad when it shows, so this report and later click reports carry the
                // serving network's ids.
                setPlatformId(TTNativeAdapter.this, AdReporter.toChannelId(ad.getAdNetworkPlatformId()));
                setRitId(TTNativeAdapter.this, ad.getAdNetworkRitId());
                AdReporter.reportAdEvent(activity,adId, 6, getRitId(TTNativeAdapter.this), getPlatformId(TTNativeAdapter.this), 3, slotId, 3, null, null, null);

                if (listener != null) {
                    listener.onBannerClosed();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                DebugLog.log("onRenderFail   code=" + code + ",msg=" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                DebugLog.log("模板广告渲染成功:width=" + width + ",height=" + height);
                if (container != null) {
                    View adView = ad.getExpressView();
                    int widthPx;
                    int heightPx;
                    // When width is MATCH_PARENT (-1) and height is WRAP_CONTENT (-2), they are
                    // used as layout params directly. Otherwise the view gets the full screen
                    // width and a height scaled by the reported ratio. Example: 360 by 300 on a
                    // 1080-pixel screen gives 1080 by 900.
                    if (width == FrameLayout.LayoutParams.MATCH_PARENT
                            && height == FrameLayout.LayoutParams.WRAP_CONTENT) {
                        widthPx = FrameLayout.LayoutParams.MATCH_PARENT;
                        heightPx = FrameLayout.LayoutParams.WRAP_CONTENT;
                    } else {
                        widthPx = UIUtils.getScreenWidth(activity);
                        heightPx = (int) (widthPx * height / width);
                    }
                    // A view that already has a parent is not added again, because addView would
                    // throw for it.
                    if (adView != null && adView.getParent() == null) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPx, heightPx);
                        container.removeAllViews();
                        container.addView(adView, params);
                    }
                }
            }
        });
        //设置视频的监听回调
        ad.setTTVideoListener(new TTVideoListener() {
            @Override
            public void onVideoStart() {
                DebugLog.log("onVideoStart");
            }

            @Override
            public void onVideoPause() {
                DebugLog.log("onVideoPause");
            }

            @Override
            public void onVideoResume() {
                DebugLog.log("onVideoResume");
            }

            @Override
            public void onVideoCompleted() {
                DebugLog.log("onVideoCompleted");
            }

            @Override
            public void onVideoError(AdError adError) {
                DebugLog.log("onVideoError");
            }
        });
        // Every listener is set before this call so the render callbacks find it; the view reaches
        // the container later, in onRenderSuccess.
        ad.render();
    }

    @Override
    public void load(Activity activity, FrameLayout container, String slotId, String adId, BannerAd.BannerListener listener) {
        TTUnifiedNativeAd unifiedNativeAd = new TTUnifiedNativeAd(activity, adId);
        // Video options come from VideoOptionFactory, so other video loaders built by the factory
        // share the same settings.
        TTVideoOption videoOption = VideoOptionFactory.createVideoOption();

        AdmobNativeAdOptions admobNativeAdOptions = new AdmobNativeAdOptions();
        admobNativeAdOptions.setAdChoicesPlacement(1)
                .setRequestMultipleImages(true)
                .setReturnUrlsForImageAssets(true);

        // The requested image width is the screen width in dp, with a height of 340. One ad is
        // requested, which matches onAdLoaded using only the first element.
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(videoOption)// 视频广告设置
                .setAdmobNativeAdOptions(admobNativeAdOptions)
                .setAdStyleType(1)
                .setImageAdSize(ScreenUtils.getScreenWidthDp(activity.getApplicationContext()), 340)//单位dp
                .setAdCount(1) //请求广告数量
                .build();
        //加载feed广告
        unifiedNativeAd.loadAd(adSlot, new TTNativeAdLoadCallback() {
            @Override
            public void onAdLoadedFial(AdError adError) {
                // Mirrors the banner failure path: the container is cleared, and one message is
                // reported, logged, toasted and sent to AdErrorReporter before the listener is
                // called.
                container.removeAllViews();
                String errMsg = String.format("TTUnion loadFeedBanner adId:%s,%s", adId, adError.toString());
                AdReporter.reportAdEvent(activity, adId, 6, 3, slotId, 7, null, errMsg, null);
                DebugLog.log(errMsg);
                AdUtils.showDebugToast(errMsg);
                AdErrorReporter.reportTtError(errMsg);
                if (listener != null) {
                    listener.onBannerLoaded(errMsg);
                }
            }

            @Override
            public void onAdLoaded(List<TTNativeAd> list) {
                // A null or empty list, or a null first ad, returns without any report, leaving
                // nativeAd and the container as they were.
                if (list == null || list.isEmpty()) {
                    return;
                } else {
                    DebugLog.log("onAdLoaded feed adCount=" + list.size());
                }

                TTNativeAd ad = list.get(0);

                if (ad == null) {
                    return;
                }
                // Stored before render, so destroy can release this ad even if rendering never
                // succeeds; the load event is reported once render has been started.
                nativeAd = ad;
                render(activity, container, slotId, adId, ad, listener);

                AdReporter.reportAdEvent(activity, adId, 6, 3, slotId, 6, null, null, null);
            }
        });
    }

    /**
     * Static accessors used by the anonymous listeners to reach this adapter's fields; each setter
     * returns the value it just stored.
     */
    public static String getRitId(TTNativeAdapter adapter) {
        return adapter.ritId;
    }

    public static String setRitId(TTNativeAdapter adapter,String ritId) {
        adapter.ritId = ritId;
        return adapter.ritId;
    }

    public static Integer getPlatformId(TTNativeAdapter adapter) {
        return adapter.platformId;
    }

    public static Integer setPlatformId(TTNativeAdapter adapter,Integer platformId) {
        adapter.platformId = platformId;
        return adapter.platformId;
    }

    /**
     * Renders an already loaded ad through the given adapter without storing it in nativeAd, so
     * that adapter's destroy does not release it.
     */
    public static void bindAd(TTNativeAdapter adapter,Activity activity, FrameLayout container, String slotId, String adId, TTNativeAd ad, BannerAd.BannerListener listener) {
        adapter.render(activity,container,slotId,adId,ad,listener);
    }
}
