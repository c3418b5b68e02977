/*
 * Lifts the selected item while the hand rises back, once the hand has dropped onto the items.
 */
package app.anim.carousel;

import android.view.animation.Animation;

/**
 * 手下移之后回到原来的高度，同时选中的item往上平移，让该item浮起来
 */
public class CarouselResetListener implements Animation.AnimationListener {
    public final CarouselReturnListener returnListener;

    public CarouselResetListener(CarouselReturnListener returnListener) {
        this.returnListener = returnListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both 800 ms moves start together and only the hand's move has a listener; with endY 400
        // the hand returns from 400 to 0 while the item rises from 0 to -400.
        CarouselAnimator.moveVertical(returnListener.start.handImage, returnListener.offsetX, returnListener.start.endY, 0, 800, new CarouselFinishListener(this));
        CarouselAnimator.moveVertical(returnListener.start.selectedItem, 0, 0, -returnListener.start.endY, 800, null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
