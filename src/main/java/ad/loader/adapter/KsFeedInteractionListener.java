/*
 * Reports exposures and clicks of a loaded KsFeedAd, using the activity, adId and slotId held by
 * the KsFeedLoadListener that created it. Both reports pass the same arguments except the event
 * code, 3 for a show and 4 for a click; a dislike is only logged.
 */
package ad.loader.adapter;

import com.kwad.sdk.api.KsFeedAd;

import ad.loader.AdReporter;
import lib.util.common.DebugLog;

public class KsFeedInteractionListener implements KsFeedAd.AdInteractionListener {
    /**
     * Source of the ids and activity for every report, read at callback time.
     */
    public final KsFeedLoadListener loadListener;

    public KsFeedInteractionListener(KsFeedLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked() {
        DebugLog.log("KsFeedAd 广告点击回调");
        AdReporter.reportAdEvent(loadListener.activity, loadListener.adId, 7, 3, loadListener.slotId, 4, null, null, null);
    }

    @Override
    public void onDislikeClicked() {
        DebugLog.log("KsFeedAd 广告不喜欢回调");
    }

    @Override
    public void onAdShow() {
        DebugLog.log("KsFeedAd 广告曝光回调");
        AdReporter.reportAdEvent(loadListener.activity, loadListener.adId, 7, 3, loadListener.slotId, 3, null, null, null);
    }
}
