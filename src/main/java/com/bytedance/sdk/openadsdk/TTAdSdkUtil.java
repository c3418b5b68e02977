/*
 * Not a Pangle class: the app's own reward-video entry placed in the Pangle SDK package (callers
 * import it from here). It runs the server-driven waterfall of ad.loader.FullScreenVideoAd for a
 * scene code (sp001..sp012) and tells the caller onSuccessResponse(sceneCode) only when the ad
 * closed after its reward was verified (VideoAdListener.onReward); a failed load, a play error or
 * a close without reward goes to onErrorResponse.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import ad.loader.FullScreenVideoAd;
import app.ad.video.VideoAdListener;
import app.ad.video.VideoLoadListener;
import app.base.core.callback.ResponseCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;

/**
 * All methods share the single FullScreenVideoAd instance. Its one load listener therefore belongs
 * to whichever call set it last.
 */
public class TTAdSdkUtil {

    /** Starts the Pangle SDK (used when GroMore, league 6, is not enabled). */
    public static void init(Context context) {
        TTAdSdk.init(context.getApplicationContext());
    }

    /** Loads the default flow's video so that the first playAdVideo can show at once. */
    public static void preloadVideo(Activity activity) {
        FullScreenVideoAd ad = FullScreenVideoAd.getInstance();
        // Skips when a video is already loaded or a load is running, so repeated calls never start
        // parallel requests.
        if (activity == null || ad.isLoaded() || ad.isRequesting()) {
            return;
        }
        // Clears any listener left by an earlier playAdVideo, so this background load does not
        // show an ad to a caller that has gone.
        ad.setLoadListener(null);
        ad.loadFullScreenAd(activity, null);
    }

    public static void playAdVideo(Context context, final String sceneCode, final ResponseCallback callback) {
        // Showing needs an Activity. Any other context fails at once with code -1.
        if (!(context instanceof Activity)) {
            fail(callback, -1, "context is not an activity");
            return;
        }
        final Activity activity = (Activity) context;
        final FullScreenVideoAd ad = FullScreenVideoAd.getInstance();
        // A video that is already loaded is shown at once with this scene code, with no new
        // request.
        if (ad.isLoaded()) {
            show(activity, ad, sceneCode, callback);
            return;
        }
        // Replaces any earlier listener. If two plays wait on one load, only the last caller sees
        // the ad, and the first is never answered.
        ad.setLoadListener(new VideoLoadListener() {
            @Override
            public void onLoadedSuccess() {
                show(activity, ad, sceneCode, callback);
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                fail(callback, code, msg);
            }
        });
        // A preload still in flight reports to the listener set above.
        if (!ad.isRequesting()) {
            // While a preload is running no second request is made. The preloaded video, which was
            // loaded without a scene code, is then shown with this one.
            ad.loadFullScreenAd(activity, sceneCode);
        }
    }

    private static void show(Activity activity, FullScreenVideoAd ad, final String sceneCode, final ResponseCallback callback) {
        ad.showAd(activity, sceneCode, new VideoAdListener() {
            // done makes sure that only the first close or error reaches the callback, so the
            // caller is answered exactly once per show.
            private boolean rewarded;
            private boolean done;

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClose() {
                if (done) {
                    return;
                }
                done = true;
                // Example: onReward followed by onAdClose gives onSuccessResponse(sceneCode).
                // onAdClose without onReward, such as after a skip, gives code -1.
                if (rewarded) {
                    if (callback != null) callback.onSuccessResponse(sceneCode);
                } else {
                    fail(callback, -1, "ad closed without reward");
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (done) {
                    return;
                }
                done = true;
                // Any close that follows this error is ignored.
                fail(callback, code, msg);
            }

            @Override
            public void onReward() {
                // Only recorded here. The caller is told when the ad closes.
                rewarded = true;
            }

            @Override
            public void onSkippedVideo() {
            }
        });
    }

    private static void fail(ResponseCallback callback, int code, String msg) {
        // With a null callback every failure is silent.
        if (callback == null) {
            return;
        }
        // Only the error code and text are set, so the JSON fields stay null.
        ResponseBean bean = new ResponseBean();
        bean.setErrorCode(code);
        bean.setErrorDesc(msg);
        callback.onErrorResponse(bean);
    }
}
