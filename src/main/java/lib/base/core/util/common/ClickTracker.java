/*
 * Logs which view a tap landed on without touching the view's click listener. hook marks the view
 * with a tag, so calling it again on the same view does nothing. It then installs an accessibility
 * delegate that turns each click event into a debug log line naming the view and the class of its
 * context.
 */
package lib.base.core.util.common;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import cn.elrefen.taopiapp.R;
import lib.util.common.DebugLog;

/**
 * @description: 点击统计。View被点击时记录其id，已处理的View用R.id.hook_id标记
 */
public class ClickTracker {

    public static void hook(View view) {
        if (view == null || view.getTag(R.id.hook_id) != null) {
            return;
        }
        view.setTag(R.id.hook_id, Boolean.TRUE);
        // performClick sends TYPE_VIEW_CLICKED through the accessibility delegate, so the view's
        // own click listener stays untouched.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    onClick(host);
                }
                // The event still goes on to the default handling, so accessibility services keep
                // receiving it.
                super.sendAccessibilityEvent(host, eventType);
            }
        });
    }

    private static void onClick(View view) {
        String name;
        try {
            // A view with no id is named by its class. An id with no resource entry makes
            // getResourceEntryName throw, and the numeric id is logged instead.
            name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            name = String.valueOf(view.getId());
        }
        DebugLog.log("ClickTracker", "click " + name + " in " + view.getContext().getClass().getSimpleName());
    }
}
