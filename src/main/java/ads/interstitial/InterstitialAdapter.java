/*
 * Lets callers load and show an interstitial, then release it.
 */
package ads.interstitial;

import android.app.Activity;

public interface InterstitialAdapter {
    void loadAd(Activity activity, String adId, String posId);

    void destroy();
}
