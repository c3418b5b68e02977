/*
 * Receives the KsAdSDK feed-load result for one request and puts the first returned ad's view into
 * the container. An error clears the container, and one message built from code, text and adId is
 * reported, logged, toasted and sent to AdErrorReporter. On success it reports a load event,
 * attaches a KsFeedInteractionListener that reads this object's fields for later reports, then
 * inserts the view.
 */
package ad.loader.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;

import ad.loader.AdReporter;
import ads.util.AdErrorReporter;
import ads.util.AdUtils;
import lib.util.common.DebugLog;

import java.util.List;

public class KsFeedLoadListener implements KsLoadManager.FeedAdListener {
    public final FrameLayout layout;
    public final String adId;
    public final Activity activity;
    public final String slotId;

    public KsFeedLoadListener(KsFeedAdapter adapter, FrameLayout container, String adId, Activity activity, String slotId) {

        this.layout = container;
        this.adId = adId;
        this.activity = activity;
        this.slotId = slotId;
    }

    @Override
    public void onError(int code, String msg) {
        layout.removeAllViews();
        String errorMsg = "Kuaishou loadFeedBanner onError,code:" + code + " ; message:" +
                msg + " ; adId:" + adId;
        AdReporter.reportAdEvent(activity, adId, 7, 3, slotId, 7, null, errorMsg, null);
        DebugLog.log(errorMsg);
        AdUtils.showDebugToast(errorMsg);
        AdErrorReporter.reportTtError(errorMsg);
    }

    @Override
    public void onFeedAdLoad(@Nullable List<KsFeedAd> adList) {
        // A null or empty list returns without any report, so neither a load event nor an error is
        // recorded.
        if (adList == null || adList.isEmpty()) {
            DebugLog.log("KsFeedAd 广告数据为空");
            return;
        }
        AdReporter.reportAdEvent(activity, adId, 7, 3, slotId, 6, null, null, null);

        KsFeedAd ksFeedAd = adList.get(0);
        ksFeedAd.setAdInteractionListener(new KsFeedInteractionListener(this));

        View feedView = ksFeedAd.getFeedView(activity);
        if (feedView != null) {
            // A view that already has a parent is left in place, because addView would throw for
            // it. The container is cleared only when the new view can be added.
            if (feedView.getParent() == null) {
                layout.removeAllViews();
                layout.addView(feedView);
            }
        }
    }
}
