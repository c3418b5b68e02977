/*
 * Loads a splash ad into a container and reports its outcome through SplashListener.
 */
package ads.splash;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

public interface SplashAdapter {
    void loadSplash(Activity activity, TextView skipView, String adId, String posId, FrameLayout containerView, SplashListener listener);
}
