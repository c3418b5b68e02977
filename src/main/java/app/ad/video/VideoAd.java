package app.ad.video;

/**
 * The GroMore (league 6) video players, FullScreenVideoAd and RewardVideoAd.
 */
public interface VideoAd extends FullScreenVideoPlayer {
}
