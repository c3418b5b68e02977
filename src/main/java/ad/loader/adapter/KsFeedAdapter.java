/*
 * Requests a single feed ad from KsAdSDK and hands the result to a new KsFeedLoadListener, which
 * holds the container, activity and ids and inserts the ad view.
 */
package ad.loader.adapter;

import android.app.Activity;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import ad.loader.BannerAd;

public class KsFeedAdapter implements AdAdapter {

    @Override
    public void load(Activity activity, FrameLayout container, String slotId, String adId, BannerAd.BannerListener listener) {
        // adId must be a decimal number; otherwise Long.valueOf throws NumberFormatException
        // before any request is made.
        KsScene scene = new KsScene.Builder(Long.valueOf(adId))
                .adNum(1)
                .build();
        KsAdSDK.getLoadManager().loadFeedAd(scene, new KsFeedLoadListener(this,container,adId,activity,slotId));
    }

    @Override
    public void destroy() {

    }
}
