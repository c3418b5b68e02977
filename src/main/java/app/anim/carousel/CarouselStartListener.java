/*
 * Runs the return leg of the carousel: after the hand reaches the last item, it slides back to the
 * random pick. Its fields hold the measurements every later step reads.
 */
package app.anim.carousel;

import android.view.animation.Animation;
import android.widget.ImageView;

import app.base.core.callback.ResponseCallback;

/**
 * 最开始的监听，手移动到最后一个item之后，再水平移回选中的item
 */
public final class CarouselStartListener implements Animation.AnimationListener {
    public final ImageView selectedItem;
    public final float handImageStartX;
    public final ImageView handImage;
    /**
     * Horizontal offset of the last item's center from the hand's start, which is where the first
     * slide stopped.
     */
    public final float endX;
    public final ImageView[] items;
    public final int selectedIndex;
    /**
     * Vertical offset from the hand's center to the top of the first item, used as the drop depth.
     */
    public final float endY;
    public final ResponseCallback callback;

    public CarouselStartListener(ImageView selectedItem, float handImageStartX, ImageView handImage, float endX, ImageView[] items, int selectedIndex, float endY, ResponseCallback callback) {
        this.selectedItem = selectedItem;
        this.handImageStartX = handImageStartX;
        this.handImage = handImage;
        this.endX = endX;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.endY = endY;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        float startX = endX;
        float handXEnd = selectedItem.getX() + selectedItem.getWidth() / 2;
        float distance = handXEnd - handImageStartX;

        // Shorter trips back get shorter times: with 5 items, index 1 takes 4 x 300 = 1200 ms and
        // index 4 takes 300 ms.
        long duration = (items.length - selectedIndex) * 300L;


        CarouselAnimator.moveHorizontal(handImage, startX, distance, duration, new CarouselReturnListener(this, distance));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
