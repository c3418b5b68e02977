/*
 * Stand-in for the SVGA animation player's view (com.opensource.svgaplayer.SVGAImageView): it
 * draws no animation but runs through its frames in time and tells the callback, then finishes.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    /** Frames of one play and the time each is shown (25 fps, 2 s). */
    private static final int FRAMES = 50;
    private static final long FRAME_MS = 40;

    private SVGACallback callback;
    private int frame = -1;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            frame++;
            if (callback != null) {
                callback.onStep(frame, (frame + 1) / (double) FRAMES);
            }
            if (frame + 1 < FRAMES) {
                postDelayed(this, FRAME_MS);
            } else {
                frame = -1;
                if (callback != null) {
                    callback.onFinished();
                }
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /**
     * Starts a play from the first frame; a running play starts over.
     */
    public void startAnimation() {
        // This stub runs 50 frames even when no video was loaded and never calls onRepeat, whereas
        // the SVGA player plays nothing until a video is set.
        removeCallbacks(step);
        frame = -1;
        post(step);
    }

    @Override
    protected void onDetachedFromWindow() {
        // a view taken off the screen stops playing, like the player does
        removeCallbacks(step);
        frame = -1;
        super.onDetachedFromWindow();
    }
}
