/*
 * Static helpers for the status bar and for common view chores. The status bar methods act on an
 * Activity's window and decor view flags: init makes the bar transparent with content drawn
 * beneath it, setDarkMode flips the icon tone bit, and setStatusBarColor paints the bar. The
 * remaining helpers walk a view tree, convert dp to pixels, and set text, visibility and top
 * margin.
 */
package app.util.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态栏与常用View工具类
 */
public class StatusBarUtils {

    /**
     * 沉浸式状态栏：状态栏透明，内容延伸到状态栏下
     */
    public static void init(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag must be off and system bar backgrounds must be drawn, or
        // setStatusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 状态栏图标颜色
     *
     * @param dark true 深色图标（浅色背景），false 浅色图标（深色背景）
     */
    public static void setDarkMode(boolean dark, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Read, modify and write back, so only the light-status-bar bit, which selects dark icons,
        // changes.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * 状态栏背景色
     */
    public static void setStatusBarColor(Context context, int color) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * view及其所有子孙view（包括view本身）
     */
    public static List<View> getAllChildViews(View view) {
        List<View> list = new ArrayList<>();
        if (view == null) {
            return list;
        }
        // Pre-order: each view is added before its children, so a group with children A and B,
        // where A holds C, yields group, A, C, B.
        list.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                list.addAll(getAllChildViews(group.getChildAt(i)));
            }
        }
        return list;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example 10
        // dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置文字，文字为空时隐藏（GONE）
     */
    public static void setText(TextView view, CharSequence text) {
        // Empty or null text only hides the view; the old text stays set and reappears if the view
        // is later made visible some other way.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示或隐藏（GONE）
     */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示或隐藏（INVISIBLE，仍占位）
     */
    public static void setVisibleOrInvisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public static void setTopMargin(View view, int topMargin) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Layout params without margins are left alone. setLayoutParams is called again so the new
        // margin takes effect on the next layout.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = topMargin;
            view.setLayoutParams(lp);
        }
    }
}
