/*
 * Stand-in for the SVGA animation player (com.opensource.svgaplayer): hears the progress of a play
 * of SVGAImageView.
 */
package com.opensource.svgaplayer;

public interface SVGACallback {
    /** The play ended. */
    void onFinished();

    /** A looping play starts its next round. */
    void onRepeat();

    /**
     * @param frame      frame now shown
     * @param percentage share of the play done, 0..1
     */
    void onStep(int frame, double percentage);
}
