/*
 * Stand-in for the guide overlay library (com.binioter.guideview): collects what the overlay
 * shows and builds it (Guide).
 */
package com.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {

    /** Hears when the overlay is shown and when it is gone. */
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    private int alpha = 150;
    private boolean closeOnOutsideTap = true;
    private View target;
    private final List<Component> components = new ArrayList<Component>();
    private OnVisibilityChangedListener listener;

    /** Dimming of the overlay, 0 (clear) to 255 (black). */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /** Whether a tap outside the highlighted view closes the overlay (a tap on it always does). */
    public GuideBuilder setOutsideTouchable(boolean closeOnOutsideTap) {
        this.closeOnOutsideTap = closeOnOutsideTap;
        return this;
    }

    /** The view left uncovered. */
    public GuideBuilder setTargetView(View target) {
        this.target = target;
        return this;
    }

    /** Adds a view of the app's to the overlay. */
    public GuideBuilder addComponent(Component component) {
        if (component != null) {
            components.add(component);
        }
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * @return the overlay; it shows nothing until show(Activity)
     */
    public Guide createGuide() {
        if (target == null) {
            throw new IllegalStateException("no target view: call setTargetView(View) first");
        }
        return new Guide(alpha, closeOnOutsideTap, target, components, listener);
    }
}
