/*
 * Stand-in for the SVGA animation player (thirdparty.svga.player): hears the progress of a play
 * of SVGAImageView.
 */
package thirdparty.svga.player;

public interface SvgaPlayCallback {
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
