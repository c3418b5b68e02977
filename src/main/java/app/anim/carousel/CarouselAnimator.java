/*
 * Drives a hand image across a row of item images and picks one item at random. slideRandomItem
 * measures view centers, chooses the index and starts the first slide. Each later step is launched
 * from onAnimationEnd of a chain of listeners, each holding the one before it, so the values
 * computed here reach the last step. All moves are TranslateAnimation pixel offsets from each
 * view's laid-out position, so every step starts from the offset the previous one ended at.
 */
package app.anim.carousel;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import app.base.core.callback.ResponseCallback;
import app.base.util.random.RandomUtils;
import lib.util.common.DebugLog;

public class CarouselAnimator {

    public static void startCarouselWhenReady(ImageView handImage,  ImageView[] items, ResponseCallback callback) {
        // 等view布局完成后再读取坐标并开始动画
        handImage.post(new Runnable() {
            @Override
            public void run() {
                // Logs the center of the hand and of each item, using the same center formula as
                // slideRandomItem.
                DebugLog.log("hand x=" + (handImage.getX() + handImage.getWidth() / 2) + " ,y=" + (handImage.getY() + handImage.getHeight() / 2));
                for (ImageView item : items) {
                    DebugLog.log("item  id=" + item.getId() + " x=" + (item.getX() + item.getWidth() / 2) + " ,y=" + (item.getY() + item.getHeight() / 2));
                }
                startCarousel(handImage, items, callback);
            }
        });
    }

    public static void startCarousel(ImageView handImage, ImageView[] items, ResponseCallback callback) {
        CarouselAnimator.slideRandomItem(handImage, items, callback);
    }

    /**
     * 先随机选中一个item，然后把手从起点水平移到最后一个item的中心，后续动画由监听继续
     */
    public static void slideRandomItem(ImageView handImage, ImageView[] items, ResponseCallback callback) {
        // The modulo keeps the index in 0..length-1; items must not be empty, since its length is
        // the divisor here and its last element is read below.
        int randomPosition = RandomUtils.randomInt(0, items.length) % items.length;
        DebugLog.log("horizontalMove position: " + randomPosition);

        float handXStart = handImage.getX() + handImage.getWidth() / 2;

        //x坐标要能指向到item最后的坐标
        final ImageView lastItem = items[items.length - 1];
        float handXEnd = lastItem.getX() + lastItem.getWidth() / 2;

        // For example, a hand center x of 100 and a last item center x of 700 give 600, so the
        // hand first slides over the last item before coming back.
        float distance = handXEnd - handXStart;

        //从手的中心点移到第一个item的y坐标
        float startY = handImage.getY() + handImage.getHeight() / 2;
        float toY = items[0].getY();
        // Example: a hand center y of 200 and a first item top of 600 give 400; this becomes endY,
        // the depth of the later drop.
        float verticalDistance = toY - startY;

        ImageView selectItem = items[randomPosition];

        long duration = 1200;

        // distance is both this slide's end and the listener's endX, so the next slide starts
        // where this one stops.
        CarouselAnimator.horizontalMove(handImage, 0, distance, duration, new CarouselStartListener(selectItem, handXStart, handImage, distance, items, randomPosition, verticalDistance, callback));
    }


    public static void moveHorizontal(View view, float fromX, float toX, long duration, Animation.AnimationListener listener) {
        horizontalMove(view, fromX, toX, duration, listener);
    }

    public static void moveVertical(View view, float x, float fromY, float toY, long duration, Animation.AnimationListener listener) {
        verticalMove(view, x, fromY, toY, duration, listener);
    }

    public static void verticalMove(View view, float startX, float startY, float toY, long duration, Animation.AnimationListener listener) {
        DebugLog.log("verticalMove startY: " + startY + " ,toY: " + toY);
        // X stays at startX so a vertical step keeps the horizontal offset left by the previous
        // one.
        Animation animation =
                new TranslateAnimation(startX, startX,  // X轴的开始位置
                        startY, toY); // Y轴开始位置

        animation.setDuration(duration);

        //动画的完成状态是在当前view的位置的哪一部分
        animation.setFillAfter(true);

        animation.setInterpolator(new AccelerateDecelerateInterpolator());


        view.startAnimation(animation);

        animation.setAnimationListener(listener);
    }

    public static void horizontalMove(View view, float startX, float toX, long duration, Animation.AnimationListener listener) {
        DebugLog.log("horizontalMove startX: " + startX  + " ,toX: " + toX);

        Animation animation =
                new TranslateAnimation(startX, toX,  // X轴的开始位置
                        0, 0); // Y轴开始位置

        animation.setDuration(duration);

        //动画的完成状态是在当前view的位置的哪一部分
        animation.setFillAfter(true);

        animation.setInterpolator(new AccelerateDecelerateInterpolator());


        view.startAnimation(animation);

        animation.setAnimationListener(listener);

    }
}
