/*
 * Base of the Kuaishou players. preloadVideo parses the slot id as the SDK's long position id,
 * clears the previous ad and calls the subclass's load. The SDK's answer comes back through
 * onLoaded or onLoadError. onLoaded keeps the first ad in the public field ad. onLoadError logs,
 * shows a debug toast and sends an error report before notifying the listener. report sends show
 * and click events under league 7 with this player's adType.
 */
package app.ad.video;

import android.app.Activity;

import com.kwad.sdk.api.KsScene;

import java.util.List;

import ad.loader.AdReporter;
import ads.util.AdUtils;
import lib.util.common.DebugLog;

/**
 * What the Kuaishou (league 7) full-screen and reward players share: the load with its error
 * report, and the reports of the shown ad. kind names the video in the messages ("FullScreenVideo",
 * "RewardVideo"); adType is the reports' ad type (4 full-screen, 5 reward).
 */
public abstract class KuaishouVideoPlayer<T> implements FullScreenVideoPlayer {
    /**
     * Null until a load succeeds, and again after destory or a new preloadVideo; the subclasses'
     * showVideo checks it.
     */
    public T ad;
    public String adId;
    private final String kind;
    private final int adType;

    KuaishouVideoPlayer(String kind, int adType) {
        this.kind = kind;
        this.adType = adType;
    }

    @Override
    public void preloadVideo(final Activity activity, final String adId, final VideoLoadListener listener) {
        this.adId = adId;
        // Cleared before loading, so a failed reload leaves no earlier ad to show.
        ad = null;
        long posId;
        try {
            // A non-numeric id such as "abc" fails here. It takes the same error path as an SDK
            // failure, without calling the SDK.
            posId = Long.parseLong(adId);
        } catch (NumberFormatException e) {
            onLoadError(activity, -1, "posId is not a number", listener);
            return;
        }
        load(activity, new KsScene.Builder(posId).build(), listener);
    }

    /** Asks the SDK for the ad; its answer goes to onLoaded or onLoadError. */
    abstract void load(Activity activity, KsScene scene, VideoLoadListener listener);

    void onLoaded(Activity activity, List<T> list, VideoLoadListener listener) {
        if (list == null || list.isEmpty()) {
            onLoadError(activity, -1, "empty", listener);
            return;
        }
        // Only the first ad in the list is kept; any others are dropped.
        ad = list.get(0);
        DebugLog.log("Ks" + kind + "Ad loaded " + adId);
        if (listener != null) listener.onLoadedSuccess();
    }

    void onLoadError(Activity activity, int code, String msg, VideoLoadListener listener) {
        String error = "Kuaishou load" + kind + "Ad onError,code:" + code + " ; message:" + msg + " ; adId:" + adId;
        DebugLog.log(error);
        AdUtils.showDebugToast(error);
        // Event 7 is the error event. posId and uuid are null because nothing was shown, and the
        // full error text is sent as the message.
        AdReporter.reportAdEvent(activity, adId, 7, adType, null, 7, null, error, null);
        if (listener != null) listener.onLoadFailed(code, msg);
    }

    /** Click (4) and show (3) reports of the ad shown for slotId. */
    void report(Activity activity, String slotId, String uuid, int event) {
        AdReporter.reportAdEvent(activity, adId, 7, adType, slotId, event, uuid, null, null);
    }

    @Override
    public void destory() {
        ad = null;
    }
}
