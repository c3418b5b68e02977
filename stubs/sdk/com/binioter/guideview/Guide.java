/*
 * Stand-in for the guide overlay library (com.binioter.guideview): a dimmed layer over the
 * Activity with a hole at the highlighted view and the app's component views around it.
 */
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class Guide {
    private final int alpha;
    private final boolean closeOnOutsideTap;
    private final View target;
    private final List<Component> components;
    private final GuideBuilder.OnVisibilityChangedListener listener;
    private Layer layer;

    public Guide(int alpha, boolean closeOnOutsideTap, View target, List<Component> components,
                        GuideBuilder.OnVisibilityChangedListener listener) {
        this.alpha = alpha;
        this.closeOnOutsideTap = closeOnOutsideTap;
        this.target = target;
        this.components = new ArrayList<Component>(components);
        this.listener = listener;
    }

    /**
     * Puts the overlay over activity's content; a second call while shown does nothing.
     */
    public void show(Activity activity) {
        if (layer != null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        layer = new Layer(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : components) {
            View view = component.getView(inflater);
            view.setTag(component);
            layer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onShown();
        }
    }

    /**
     * Takes the overlay away and tells the listener; does nothing when it is not shown.
     */
    public void dismiss() {
        if (layer == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) layer.getParent();
        if (parent != null) {
            parent.removeView(layer);
        }
        layer = null;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private class Layer extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final Rect hole = new Rect();

        Layer(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            paint.setColor(Color.argb(alpha, 0, 0, 0));
            path.setFillType(Path.FillType.EVEN_ODD);
        }

        /** The target's bounds in this layer's coordinates. */
        private void findHole() {
            int[] mine = new int[2];
            int[] its = new int[2];
            getLocationInWindow(mine);
            target.getLocationInWindow(its);
            int left = its[0] - mine[0];
            int top = its[1] - mine[1];
            hole.set(left, top, left + target.getWidth(), top + target.getHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            findHole();
            for (int n = 0; n < getChildCount(); n++) {
                View child = getChildAt(n);
                Component component = (Component) child.getTag();
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                int x;
                int y;
                int anchor = component.getAnchor();
                if (anchor == 1 || anchor == 3) {
                    x = anchor == 1 ? hole.left - w : hole.right;
                    y = align(component.getFitPosition(), hole.top, hole.bottom, h);
                } else {
                    x = align(component.getFitPosition(), hole.left, hole.right, w);
                    y = anchor == 2 ? hole.top - h : anchor == 4 ? hole.bottom : align(48, hole.top, hole.bottom, h);
                }
                x += dp(component.getXOffset());
                y += dp(component.getYOffset());
                child.layout(x, y, x + w, y + h);
            }
        }

        private int align(int fit, int start, int end, int size) {
            if (fit == 16) {
                return start;
            }
            if (fit == 32) {
                return end - size;
            }
            return (start + end - size) / 2;
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    getResources().getDisplayMetrics());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            findHole();
            path.reset();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRect(hole.left, hole.top, hole.right, hole.bottom, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }

        /** Taps do not reach the page below: one on the target (or outside, if allowed) closes. */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (closeOnOutsideTap || hole.contains((int) event.getX(), (int) event.getY())) {
                    dismiss();
                }
            }
            return true;
        }
    }
}
