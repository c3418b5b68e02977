/*
 * Loads a TT splash ad and places its view in the caller's container. loadSplash requests the ad
 * with a timeout of 3000. Errors and timeouts go to SplashListener.onError, and a loaded ad goes
 * to renderSplash. renderSplash attaches the view and registers listeners for clicks, shows, skips
 * and countdown end, plus download progress for download-type ads. The caller is released through
 * onADDismissed on a skip, at countdown end, for a null ad, or when the view cannot be attached.
 * showToast only logs, so no on-screen toast appears.
 */
package ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTADStaticUtil;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import ad.loader.AdReporter;
import ads.util.AdErrorReporter;
import ads.util.AdUtils;
import lib.util.common.DebugLog;

public class TtSplashAdapter implements SplashAdapter {

    @Override
    public void loadSplash(final Activity activity, final TextView skipView, final String adId,
                           final String posId, final FrameLayout containerView,
                           final SplashListener listener) {
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // A new native loader is created from the activity on every call; none is kept between
        // loads.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The third argument, 3000, is the load timeout; once it passes, onTimeout fires instead
        // of onSplashAdLoad.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                String debug = "TT loadSplashAd onError,code:" + code + " ; message:" + message
                        + " ; adId:" + adId;
                AdReporter.reportAdEvent(activity, adId, 1, 1, posId, 7, null, debug, null);
                DebugLog.debug(debug);
                AdUtils.showDebugToast(debug);
                AdErrorReporter.reportTtError(debug);
                if (listener != null) {
                    listener.onError(code, message);
                }
            }

            @MainThread
            @Override
            public void onTimeout() {
                DebugLog.debug("loadTTSplashAd 开屏广告加载超时");
                AdErrorReporter.reportTtError("开屏广告加载超时 ,id=" + adId);
                // Timeouts are reported with no debug text, unlike the onError path.
                AdReporter.reportAdEvent(activity, adId, 1, 1, posId, 7, null, null, null);
                // Timeouts reach the listener as code -1 with the message "timeOut", built here
                // and not taken from the SDK.
                if (listener != null) {
                    listener.onError(-1, "timeOut");
                }
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                DebugLog.debug("loadTTSplashAd 开屏广告请求成功");
                // Code 6 is reported before the null check, so a null ad still counts as loaded.
                AdReporter.reportAdEvent(activity, adId, 1, 1, posId, 6, null, null, null);
                // A null ad ends the splash at once through onADDismissed, without rendering.
                if (ad == null) {
                    if (listener != null) {
                        listener.onADDismissed();
                    }
                    return;
                }
                //获取SplashView
                renderSplash(activity, containerView, skipView, ad, posId, adId, listener);
            }
        }, 3000);
    }

    private void renderSplash(final Activity activity, FrameLayout containerView, TextView skipView, TTSplashAd ttSplashAd, final String posId, final String adId, final SplashListener listener) {
        View splashView = ttSplashAd.getSplashView();
        // If the view or the container is missing, or the activity is finishing, the caller is
        // dismissed at once. The interaction listeners below are still registered on the ad in
        // that case.
        if (splashView != null && containerView != null && !activity.isFinishing()) {
            // Clears earlier content so that only this splash view is shown.
            containerView.removeAllViews();
            //把SplashView 添加到ViewGroup中
            if (splashView.getParent()!=null){
                ((ViewGroup)splashView.getParent()).removeView(splashView);
            }
            // The view was first detached from any old parent, because addView throws
            // IllegalStateException for a child that already has one.
            containerView.addView(splashView);
        } else {
            if (listener != null) {
                listener.onADDismissed();
            }
        }
        //设置广告互动监听回调
        ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                DebugLog.debug("SplashAd onAdClicked");
                showToast("开屏广告点击");
                // Clicks and shows go to TTADStaticUtil.splashLog with 4 and 3, the same codes
                // that AdReporter receives for clicks and shows elsewhere in this code.
                TTADStaticUtil.splashLog(activity, adId, posId, 4);
            }

            @Override
            public void onAdShow(View view, int type) {
                DebugLog.debug("SplashAd onAdShow");
                showToast("开屏广告展示");
                TTADStaticUtil.splashLog(activity, adId, posId, 3);
            }

            @Override
            public void onAdSkip() {
                DebugLog.debug("SplashAd onAdSkip");
                showToast("开屏广告跳过");
                if (listener != null) {
                    listener.onADDismissed();
                }
            }

            // Countdown end and skip both call onADDismissed; neither removes the splash view from
            // the container here.
            @Override
            public void onAdTimeOver() {
                DebugLog.debug("SplashAd onAdTimeOver");
                showToast("开屏广告倒计时结束");
                if (listener != null) {
                    listener.onADDismissed();
                }
            }
        });
        //下载显示
        if (ttSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Download progress is tracked only for ads whose interaction type is download.
            ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                // Per-listener flag, so the downloading message is logged once per ad and not on
                // every progress callback.
                boolean downloadStart = false;

                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!downloadStart) {
                        showToast("下载中...");
                        downloadStart = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    // Pause, failure, finish and install each log their message every time they
                    // fire, with no flag.
                    showToast("下载暂停...");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    showToast("下载失败...");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    showToast("下载完成...");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    showToast("安装完成...");
                }


            });
        }
    }

    /**
     * Writes only to DebugLog at info level; nothing is shown on screen.
     */
    private void showToast(String msg) {
        DebugLog.info("showToast: " + msg);
    }
}
