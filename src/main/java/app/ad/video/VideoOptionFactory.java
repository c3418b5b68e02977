/*
 * Builds a new TTVideoOption on each call, with playback muted and the AdMob app volume set to 0.
 */
package app.ad.video;

import com.bytedance.msdk.api.TTVideoOption;

/**
 * Video settings of the GroMore ads: muted, with AdMob app volume 0.
 */
public class VideoOptionFactory {
    public static TTVideoOption createVideoOption() {
        return new TTVideoOption.Builder()
                .setMuted(true)
                .setAdmobAppVolume(0)
                .build();
    }
}
