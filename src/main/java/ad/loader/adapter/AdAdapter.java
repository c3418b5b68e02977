/*
 * Common contract: load an ad into a FrameLayout for a slot and ad id; destroy releases it.
 */
package ad.loader.adapter;

import android.app.Activity;
import android.widget.FrameLayout;

import ad.loader.BannerAd;

public interface AdAdapter {
    void load(Activity activity, FrameLayout container, String slotId, String adId, BannerAd.BannerListener listener);

    void destroy();
}
