package app.ad.video;

public interface VideoAdListener {
    void onAdShow();

    void onAdClose();

    /**
     * Called when the video fails to play.
     */
    void onError(int code, String msg);

    /**
     * Both implementations call this, when they do, just before onAdClose.
     */
    void onReward();

    void onSkippedVideo();

}
