/*
 * Ends the carousel by reporting the randomly chosen index once the hand has risen back.
 */
package app.anim.carousel;

import android.view.animation.Animation;

import app.base.core.callback.ResponseCallback;

/**
 * 手已经回到原处，选中的item浮了起来，将结果通知上一个接口
 */
public class CarouselFinishListener implements Animation.AnimationListener {
    public final CarouselResetListener resetListener;

    public CarouselFinishListener(CarouselResetListener resetListener) {
        this.resetListener = resetListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reaches the first listener through the reset and return listeners to get the callback
        // and index; the index is boxed to Integer, and a null callback just ends the sequence.
        CarouselStartListener start = resetListener.returnListener.start;
        ResponseCallback callback = start.callback;
        if (callback !=null){
            callback.onSuccessResponse(start.selectedIndex);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
