/*
 * Stand-in for the guide overlay library (com.binioter.guideview): collects what the overlay
 * shows and builds it (thirdparty.guide.view.GuideOverlay). Member names are the obfuscated ones.
 */
package com.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import thirdparty.guide.view.GuideOverlay;

public class GuideBuilder {

    /** Hears when the overlay is shown and when it is gone. */
    public interface b {
        void onShown();

        void onDismiss();
    }

    private int alpha = 150;
    private boolean closeOnOutsideTap = true;
    private View target;
    private final List<i.a.a.b> components = new ArrayList<i.a.a.b>();
    private b listener;

    /** Dimming of the overlay, 0 (clear) to 255 (black). */
    public GuideBuilder c(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /** Whether a tap outside the highlighted view closes the overlay (a tap on it always does). */
    public GuideBuilder d(boolean closeOnOutsideTap) {
        this.closeOnOutsideTap = closeOnOutsideTap;
        return this;
    }

    /** The view left uncovered. */
    public GuideBuilder f(View target) {
        this.target = target;
        return this;
    }

    /** Adds a view of the app's to the overlay. */
    public GuideBuilder a(i.a.a.b component) {
        if (component != null) {
            components.add(component);
        }
        return this;
    }

    public GuideBuilder e(b listener) {
        this.listener = listener;
        return this;
    }

    /**
     * @return the overlay; it shows nothing until show(Activity)
     */
    public GuideOverlay b() {
        if (target == null) {
            throw new IllegalStateException("no target view: call f(View) first");
        }
        return new GuideOverlay(alpha, closeOnOutsideTap, target, components, listener);
    }
}
