/*
 * Fires a load-more callback when scrolling comes to rest with the last adapter item visible. The
 * check runs only when scrolling becomes idle. A remembered item count stops the same end of the
 * list from firing twice before the adapter's size changes.
 */
package cn.lanlelin.quicklibrary.custom.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * @description: 滑到底部时加载更多的RecyclerView
 */
public class MyRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onLoadMore();
    }

    /**
     * While this is null, no loading is triggered.
     */
    private LoadingListener loadingListener;
    // Item count when load-more last fired; the next page is asked for only after it changed.
    private int countAtLastLoad = -1;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state counts, so one drag or fling leads to at most one check.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getItemCount();
        // Example: with 20 items and position 19 visible, 20 is stored and the listener fires.
        // Further scrolls at 20 items do nothing until the count changes. An empty list never
        // fires.
        if (count == 0 || count == countAtLastLoad || getLastVisiblePosition() < count - 1) {
            return;
        }
        countAtLastLoad = count;
        loadingListener.onLoadMore();
    }

    /**
     * Layout managers other than linear ones (grid included, as it extends LinearLayoutManager)
     * and staggered ones give -1. That never reaches count - 1 for a non-empty list, so loading
     * more stays off.
     */
    private int getLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            // Staggered grids report one last position per span, and the largest one is taken.
            int[] last = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        return -1;
    }
}
