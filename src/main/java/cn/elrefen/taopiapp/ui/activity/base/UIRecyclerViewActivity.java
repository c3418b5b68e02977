/*
 * Holds the shared state of a paged list. Subclasses load pages and pass each reply to showList or
 * showError, which update dataList and pageNum and ask RecyclerStateHelper to show the loaded, end
 * or error state. initAdapter is called on every update, so implementations must cope with
 * repeated calls.
 */
package cn.elrefen.taopiapp.ui.activity.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;

import app.util.ScreenUtils;
import lib.base.core.app.helper.RecyclerStateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list screen, the activity twin of UIRecyclerFragment.
 */
public abstract class UIRecyclerViewActivity extends BaseActivity {

    public MyRecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerViewAdapter listAdapter;
    public List dataList = new ArrayList();
    public int pageNum = 1;
    public int pageSize = 10;
    public String requestTag;
    public String emptyText;

    public abstract void initAdapter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestTag = toString();
        // Page size is 10, or 30 on large screens; a shorter page marks the end of the list.
        if (ScreenUtils.isLargeScreen(this)) {
            pageSize = 30;
        }
    }

    public void showError(ResponseBean response) {
        // The adapter is created on demand, so an error that arrives before any list can still be
        // shown.
        if (listAdapter == null) {
            initAdapter();
        }
        RecyclerStateHelper.showError(recyclerView, swipeRefreshLayout, listAdapter,
                response == null ? null : response.getErrorDesc());
    }

    /**
     * isRefresh replaces the list and resets pageNum to 1; otherwise items are appended and
     * pageNum advances.
     */
    public void showList(boolean isRefresh, List list) {
        // An empty page ends the list without moving pageNum; on refresh it also clears old items
        // so the empty state shows.
        if (list == null || list.isEmpty()) {
            if (isRefresh) {
                dataList.clear();
            }
            initAdapter();
            RecyclerStateHelper.showEnd(recyclerView, swipeRefreshLayout, listAdapter, emptyText);
            return;
        }
        // pageNum counts the pages shown. With pageSize 10, a refresh of 10 leaves pageNum at 1
        // and the next load of 10 makes it 2. A load of 4 then makes it 3 and, being under
        // pageSize, also shows the end.
        if (isRefresh) {
            pageNum = 1;
            dataList.clear();
        } else {
            pageNum++;
        }
        dataList.addAll(list);
        initAdapter();
        RecyclerStateHelper.showLoaded(recyclerView, swipeRefreshLayout, listAdapter);
        if (list.size() < pageSize) {
            RecyclerStateHelper.showEnd(recyclerView, swipeRefreshLayout, listAdapter, emptyText);
        }
    }
}
