/*
 * Turns page-by-page list results into RecyclerView state. onDataLoaded merges each batch into
 * dataList and the page counter, rebuilds the adapter through initAdapter, and tells
 * RecyclerStateHelper to show the loaded, end or error state.
 */
package cn.elrefen.taopiapp.ui.fragment.base;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;

import lib.base.core.app.helper.RecyclerStateHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class UIRecyclerFragment extends LazyFragment {

    public MyRecyclerView recyclerView;
    public RecyclerViewAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public int page = 1;
    public List dataList = new ArrayList();
    public String emptyText;
    public StringBuilder buffer = new StringBuilder();

    public abstract void initAdapter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
    }

    public void showError(ResponseBean response) {
        if (adapter == null) {
            initAdapter();
        }
        // response must be non-null. The adapter is built first so the helper has one to show the
        // error in.
        RecyclerStateHelper.showError(recyclerView, swipeRefresh, adapter, response.getErrorDesc());
    }

    /**
     * When isRefresh is true, the list is replaced and page resets to 1. When it is false, items
     * are appended and page advances.
     */
    public void onDataLoaded(boolean isRefresh, List dataList) {
        if (dataList == null || dataList.isEmpty()) {
            if (adapter == null) {
                initAdapter();
            }
            RecyclerStateHelper.showEnd(recyclerView, swipeRefresh, adapter, emptyText);
            // On an empty refresh the old items are dropped and the adapter is rebuilt; an empty
            // load-more leaves dataList and page unchanged.
            if (isRefresh) {
                if (this.dataList != null) {
                    this.dataList.clear();
                }
                initAdapter();
            }
            return;
        }
        if (isRefresh) {
            page = 1;
            // Keeps the caller's list itself, so later appends also change that list.
            this.dataList = dataList;
        } else {
            this.dataList.addAll(dataList);
            page++;
        }
        // initAdapter runs on every non-empty batch, so subclasses must cope with being called
        // repeatedly.
        initAdapter();
        RecyclerStateHelper.showLoaded(recyclerView, swipeRefresh, adapter);
        // A batch smaller than a page means there are no more pages. With loadCount 10, a batch of
        // 7 shows the end state right after the loaded state.
        if (dataList.size() < loadCount) {
            RecyclerStateHelper.showEnd(recyclerView, swipeRefresh, adapter, emptyText);
        }
    }

}
