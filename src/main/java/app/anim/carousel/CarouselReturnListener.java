/*
 * Drops the hand vertically onto the selected item once it has slid back over it, then hands
 * control to the reset step.
 */
package app.anim.carousel;

import android.view.animation.Animation;

/**
 * 手水平移回选中的item之后，再竖直移动到item的位置
 */
public class CarouselReturnListener implements Animation.AnimationListener {
    public final CarouselStartListener start;
    /**
     * Horizontal offset of the selected item's center; every later hand move keeps it so the hand
     * stays above that item.
     */
    public final float offsetX;

    public CarouselReturnListener(CarouselStartListener start, float offsetX) {
        this.start = start;
        this.offsetX = offsetX;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        CarouselAnimator.moveVertical(start.handImage, offsetX, 0, start.endY, 800, new CarouselResetListener(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
