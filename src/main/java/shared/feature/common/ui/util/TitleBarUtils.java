/*
 * Makes room for the status bar over a title view that is drawn under it. fitStatusBar reads the
 * bar's height from getStatusBarHeight and adds it to the view's top padding, and to its height
 * when that height is fixed.
 */
package shared.feature.common.ui.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * @description: 标题栏适配沉浸式状态栏
 */
public class TitleBarUtils {

    /**
     * 标题栏下移状态栏的高度，背景仍延伸到状态栏下
     */
    public static void fitStatusBar(View titleView) {
        if (titleView == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(titleView.getContext());
        ViewGroup.LayoutParams lp = titleView.getLayoutParams();
        // A fixed height grows by the same amount, so the content keeps its room.
        if (lp != null && lp.height > 0) {
            // Example: a 144 px height and a 72 px status bar give 216 px and 72 px more top
            // padding. MATCH_PARENT and WRAP_CONTENT are negative and 0 does not count as fixed,
            // so those heights are left alone. Nothing marks the view, so a second call shifts it
            // again.
            lp.height += statusBarHeight;
            titleView.setLayoutParams(lp);
        }
        titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop() + statusBarHeight,
                titleView.getPaddingRight(), titleView.getPaddingBottom());
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name, and gives 0 when it is not
        // found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
