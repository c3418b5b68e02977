/*
 * Switches a list between its loaded, ended and failed looks. Each entry point first stops the
 * pull-to-refresh spinner and puts the adapter on the list if it is not there yet. It then sets
 * the adapter's hasMore, showEmptyEnabled and emptyText fields and asks the adapter to redraw. The
 * list and the refresh layout may be null and are then skipped. The adapter must not be null,
 * because its fields are read and written directly.
 */
package lib.base.core.app.helper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;

/**
 * @description: 列表状态（加载完成、没有更多、加载失败）切换
 */
public class RecyclerStateHelper {

    /**
     * 加载失败：有数据时在底部显示错误，没有数据时显示空页面和错误信息
     */
    public static void showError(RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh,
                                 RecyclerViewAdapter adapter, String msg) {
        stopRefresh(swipeRefresh);
        attach(recyclerView, adapter);
        // A null or empty data list has no rows to show an error under, so the message becomes the
        // empty page's text and load-more is switched off.
        if (adapter.dataList == null || adapter.dataList.isEmpty()) {
            adapter.hasMore = false;
            adapter.showEmptyEnabled = true;
            adapter.emptyText = msg;
            adapter.notifyDataSetChanged();
        } else {
            adapter.showError(msg);
        }
    }

    /**
     * 没有更多数据：去掉底部加载栏，列表为空时显示空页面
     */
    public static void showEnd(RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh,
                               RecyclerViewAdapter adapter, String emptyText) {
        stopRefresh(swipeRefresh);
        attach(recyclerView, adapter);
        adapter.hasMore = false;
        adapter.showEmptyEnabled = true;
        adapter.emptyText = emptyText;
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载完成，还可加载更多
     */
    public static void showLoaded(RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh,
                                  RecyclerViewAdapter adapter) {
        stopRefresh(swipeRefresh);
        attach(recyclerView, adapter);
        adapter.hasMore = true;
        adapter.showLoadMore();
    }

    private static void stopRefresh(SwipeRefreshLayout swipeRefresh) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    private static void attach(RecyclerView recyclerView, RecyclerViewAdapter adapter) {
        // Comparing first avoids calling setAdapter again on a list that already holds this
        // adapter, which would make the list drop and rebind its rows.
        if (recyclerView != null && recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
    }
}
