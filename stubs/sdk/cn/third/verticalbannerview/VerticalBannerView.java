/*
 * Stand-in for the vertical banner view library (cn.third.verticalbannerview): shows the
 * adapter's items one after another, each sliding up in turn.
 */
package cn.third.verticalbannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.widget.banner.BannerAdapter;

public class VerticalBannerView extends FrameLayout implements BannerAdapter.DataChangeListener {
    /** Time an item stays, and time of the slide to the next one. */
    private static final long INTERVAL_MS = 3000;
    private static final long SLIDE_MS = 500;

    private BannerAdapter<?> adapter;
    private View current;
    private View next;
    private int position;
    private boolean started;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, INTERVAL_MS);
        }
    };

    public VerticalBannerView(Context context) {
        super(context);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows adapter's items from the first; later changes to its data are shown as they come.
     */
    public void setAdapter(BannerAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setDataChangeListener(this);
        onDataChanged();
    }

    @Override
    public void onDataChanged() {
        removeAllViews();
        current = null;
        next = null;
        position = 0;
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        current = adapter.createView(this);
        next = adapter.createView(this);
        bind(adapter, current, 0);
        next.setVisibility(View.INVISIBLE);
        addView(current);
        addView(next);
    }

    /**
     * Starts turning the items; calling it again changes nothing.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        removeCallbacks(turn);
        postDelayed(turn, INTERVAL_MS);
    }

    private void showNext() {
        if (adapter == null || current == null || adapter.getCount() < 2) {
            return;
        }
        final View out = current;
        final View in = next;
        position = (position + 1) % adapter.getCount();
        bind(adapter, in, position);
        int height = getHeight();
        in.setTranslationY(height);
        in.setVisibility(View.VISIBLE);
        in.animate().translationY(0).setDuration(SLIDE_MS).start();
        out.animate().translationY(-height).setDuration(SLIDE_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                out.setVisibility(View.INVISIBLE);
                out.setTranslationY(0);
            }
        }).start();
        current = in;
        next = out;
    }

    private static <T> void bind(BannerAdapter<T> adapter, View view, int position) {
        adapter.bindView(view, adapter.getItem(position));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            removeCallbacks(turn);
            postDelayed(turn, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
