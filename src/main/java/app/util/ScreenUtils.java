package app.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen utils
 * 屏幕工具类
 */
public class ScreenUtils {

    /**
     * dp to pixel
     */
    public static int dipToPx(Context context,float dipValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example:
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (dipValue * metrics.density + 0.5f);
    }

    /**
     * get screen height
     *获取屏幕高度。
     * @param isDp true: dp  false: pixel
     */
    public static int getScreenHeight(Context context, boolean isDp) {
        int heightPixel = 0 ;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        heightPixel = metrics.heightPixels;
        if (!isDp) {
            return heightPixel;
        }

        // The cast truncates. Example: 2340px at density 2.75 is 850.9, which returns 850dp.
        return (int) (heightPixel / metrics.density);
    }

    /**
     * get min screen size, short side screen
     * 获取宽高中最小值。
     */
    public static int getMinScreenSize(Context context, boolean isDp) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Takes the shorter side, so the result is the same in portrait and landscape.
        int screenSize = size.x > size.y ? size.y : size.x;
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        if (!isDp) {
            return screenSize;
        }
        // The conversion truncates toward zero, the same as getScreenHeight.
        return (int) (screenSize / metrics.density);
    }

    /**
     * screen width in pixel
     * 获取屏幕宽度（px）。
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * screen width in dp
     * 获取屏幕宽度（dp）。
     */
    public static int getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidth(context));
    }

    /**
     * pixel to dp
     */
    public static int pxToDp(Context context, int pxValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (pxValue / metrics.density + 0.5f);
    }

    /**
     * large screen (tablet): the short side is at least 600dp
     * 是否大屏。
     */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

}
