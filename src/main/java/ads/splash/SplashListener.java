/*
 * Callbacks a splash adapter uses to signal ad end or failure.
 */
package ads.splash;

public interface SplashListener {
    void onADDismissed();

    void onError(int code, String msg);
}
