/*
 * Contract of a video ad player. preloadVideo fetches an ad for a slot id and answers through
 * VideoLoadListener, showVideo plays the loaded ad with a VideoAdListener, and destory drops it.
 */
package app.ad.video;

import android.app.Activity;

/**
 * A video ad of one network: preload it for a slot id, then show it once. VideoAdLoader picks the
 * player for the network and ad type.
 */
public interface FullScreenVideoPlayer {
    void preloadVideo(Activity activity, String adId, VideoLoadListener listener);

    /**
     * slotId is the app position (scene) the ad is shown for and uuid the one answered to the load
     * report; both go into the show and click reports.
     */
    void showVideo(Activity activity, String slotId, String uuid, VideoAdListener listener);

    void destory();
}
