/*
 * Reports the outcome of one video ad load: success, or a failure code and message.
 */
package app.ad.video;

public interface VideoLoadListener {
    void onLoadedSuccess();
    void onLoadFailed(int code, String msg);
}
