/*
 * Loads a Ks splash ad and shows it as a fragment inside the caller's container. loadSplash builds
 * a scene from the numeric ad id. On load, showSplash wraps the ad in a fragment. The fragment's
 * interaction listener forwards show errors to SplashListener.onError, and sends both the end of
 * display and a user skip to onADDismissed. Load errors, shows and clicks are reported through
 * AdReporter with codes 7, 3 and 4.
 */
package ads.splash;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.lanlelin.adunion.R;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import ad.loader.AdReporter;
import ads.util.AdErrorReporter;
import ads.util.AdUtils;
import lib.util.common.DebugLog;

/**
 * The ad is shown as a fragment in containerView, which must carry an id. The activity must be an
 * AppCompatActivity, or the cast throws ClassCastException.
 */
public class KsSplashAdapter implements SplashAdapter {

    @Override
    public void loadSplash(Activity activity, TextView skipView, String adId, String posId, FrameLayout containerView, SplashListener listener) {
        // Long.valueOf throws NumberFormatException for a non-numeric adId, so neither the
        // listener nor the reporter hears of that case.
        KsScene scene = new KsScene.Builder(Long.valueOf(adId)).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                String debug = "KSSplashAd onError,code:" + code + " ; message:" + msg
                        + " ; adId:" + adId;
                // A load failure is reported as code 7 with the debug text. It is also logged,
                // toasted and sent to AdErrorReporter before the caller's listener is told.
                AdReporter.reportAdEvent(activity, adId, 7, 1, posId, 7, null, debug, null);
                DebugLog.debug(debug);
                AdUtils.showDebugToast(debug);
                AdErrorReporter.reportTtError(debug);
                // The listener is optional; every callback that uses it checks it for null first.
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                //当前广告加载成功返回个数
            }

            @Override
            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ksSplashScreenAd) {
                DebugLog.debug("开始数据返回成功");
                showSplash(activity, skipView, adId, posId, containerView, listener, ksSplashScreenAd);
            }
        });
    }

    private void showSplash(Activity activity, TextView skipView, String adId, String posId,
                            FrameLayout containerView, SplashListener listener,
                            @NonNull KsSplashScreenAd ksSplashScreenAd) {
        // The SDK drives the display inside this fragment, so this listener is the only hook for
        // show, click, skip and end events.
        Fragment splashFragment = ksSplashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {

            @Override
            public void onAdClicked() {
                DebugLog.debug("开屏广告点击");
                AdReporter.reportAdEvent(activity, adId, 7, 1, posId, 4, null, null, null);
            }

            // A failure while showing calls the same onError method as a load failure, so the
            // caller gets both through one callback.
            @Override
            public void onAdShowError(int code, String extra) {
                DebugLog.debug("开屏广告显示错误 " + code + " extra " + extra);
                if (listener != null) {
                    listener.onError(code, extra);
                }
            }

            @Override
            public void onAdShowStart() {
                //开屏广告曝光开始
                DebugLog.debug("开屏广告显示开始");
                AdReporter.reportAdEvent(activity, adId, 7, 1, posId, 3, null, null, null);
            }

            // The end of display and a skip both call onADDismissed, so the caller proceeds the
            // same way in either case.
            @Override
            public void onAdShowEnd() {
                //开屏广告曝光结束
                DebugLog.debug("开屏广告显示结束");
                if (listener != null) {
                    listener.onADDismissed();
                }
            }

            @Override
            public void onSkippedAd() {
                DebugLog.debug("用户跳过开屏广告");
                if (listener != null) {
                    listener.onADDismissed();
                }
            }
        });
        // A finishing activity gets no fragment and no listener call. Otherwise
        // commitAllowingStateLoss lets the replace go through after the activity has saved its
        // state, where a plain commit would throw IllegalStateException.
        if (!activity.isFinishing()) {
            ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction()
                    .replace(containerView.getId(), splashFragment).commitAllowingStateLoss();
        }
    }
}
