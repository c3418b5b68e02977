/*
 * Shows a paged two-column grid of goods for one category and reloads it on pull-to-refresh, on
 * scrolling to the end, and on network or currency changes. The no-argument loadData override
 * finds the views and wires the grid and swipe layout. onDataReady then starts the first fetch.
 * Every fetch goes through loadData(isRefresh, pageNum), which passes GoodsApi results to the base
 * class's onDataLoaded or showError. initAdapter builds the adapter once and afterwards only hands
 * it dataList again. Registrations with EventBus in onCreate and with ResponseDispatcher in
 * onDataReady are both undone in onDestroy.
 */
package cn.lanlelin.mall.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.mall.adapter.MallListAdapter;
import cn.lanlelin.mall.model.GoodsListVo;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.event.BaseEvent;
import cn.elrefen.taopiapp.data.event.CurrencyChangeEvent;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.ui.fragment.base.UIRecyclerFragment;

import app.dispatch.ResponseDispatcher;
import app.goods.GoodsApi;
import app.goods.GoodsExchangeHelper;
import app.base.core.callback.ResponseCallback;
import app.lib.quick.base.env.AppEnv;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品列表页
 */

public class MallListFragment extends UIRecyclerFragment implements ResponseDispatcher.Refreshable {

    /**
     * Category key read from the "type_extra" argument in onCreate and sent unchanged with every
     * goods request; it stays null when the fragment has no arguments.
     */
    public String type;

    /**
     * Built on the first initAdapter call and shared with the base class's adapter field, so later
     * calls reuse it instead of creating another.
     */
    public MallListAdapter mallListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall_list;
    }

    /**
     * Uses two columns, and adds the same transparent drawable as a divider in both directions so
     * cells are spaced on every side.
     */
    public void initRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        final DividerItemDecoration horizontalDecoration = new DividerItemDecoration(
                getActivity(), DividerItemDecoration.HORIZONTAL);
        horizontalDecoration.setDrawable(AppEnv.getDrawable(R.drawable.decoration_transparent_5));
        recyclerView.addItemDecoration(horizontalDecoration);

        final DividerItemDecoration verticalDecoration = new DividerItemDecoration(
                getActivity(), DividerItemDecoration.VERTICAL);
        verticalDecoration.setDrawable(AppEnv.getDrawable(R.drawable.decoration_transparent_5));
        recyclerView.addItemDecoration(verticalDecoration);

        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the page after the base class's current page with isRefresh
                // false; for example, with page at 1 the request is for page 2.
                loadData(false, page + 1);
            }
        });
    }

    /**
     * 下拉刷新
     */
    public final void initSwipeRefresh() {
        // Looks up swipeRefresh again under rootView, with the same id that loadData() already
        // used.
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Always restarts from page 1 with isRefresh true; pull-to-refresh, onDataReady and the
     * currency event all come through here.
     */
    public final void refresh() {
        loadData(true, 1);
    }

    @Override
    public void loadData() {
        // Both views must be looked up first, because initRecyclerView and initSwipeRefresh call
        // methods on them straight away.
        recyclerView = findViewInRoot(R.id.recycler_view);
        swipeRefresh = findViewInRoot(R.id.swipe_refresh);


        initRecyclerView();
        initSwipeRefresh();
    }

    @Override
    public void onDataReady() {
        // The first fetch happens once the base class reports the data is ready. From then on a
        // network change refreshes the page too; before, it has no list to fill.
        ResponseDispatcher.getInstance().addRefreshable(this);
        refresh();
    }

    @Override
    public void initAdapter() {
        // The listener and the setAdapter call are set up only here, on first creation; later
        // calls just pass the current dataList.
        if (mallListAdapter == null) {
            mallListAdapter = new MallListAdapter();
            mallListAdapter.refreshData(dataList);
            mallListAdapter.setListener(new MallListAdapter.OnMallItemListener() {
                @Override
                public void onItemClick(GoodsListVo model, int position) {
                }

                @Override
                public void onOperationClick(GoodsListVo model, int position) {
                    // Passes the base class's activity field and the tapped item to the exchange
                    // dialog helper.
                    GoodsExchangeHelper.showExchangeDialog(activity, model);
                }

                @Override
                public void onFavoriteClick(GoodsListVo model, int position) {
                    //点击了收藏
                    GoodsExchangeHelper.toggleFavorite(activity, model, new ResponseCallback() {
                        @Override
                        public void onSuccessResponse(Object data) {
                            // On success the whole list is redrawn so the item's favorite state is
                            // shown again; a failed toggle is ignored and nothing is redrawn.
                            mallListAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onErrorResponse(ResponseBean responseBean) {
                        }
                    });
                }
            });
            // The base class field and mallListAdapter point to the same adapter.
            adapter = mallListAdapter;
            recyclerView.setAdapter(mallListAdapter);
        } else {
            mallListAdapter.refreshData(dataList);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            // A missing key gives a null type, which is still passed to getGoodsList.
            type = args.getString("type_extra");
        }
        // The subscriber is sticky, so registering here delivers the last sticky BaseEvent at
        // once; onMessageEvent refreshes only when isLazyLoaded is set.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both registrations are dropped so neither EventBus nor ResponseDispatcher calls into the
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        ResponseDispatcher.getInstance().removeRefreshable(this);
        // Clearing the listener drops the adapter's reference to the anonymous listener, which
        // holds this fragment.
        if (mallListAdapter != null)
            mallListAdapter.setListener(null);
    }

    /**
     * Delivered on the main thread; any BaseEvent that is not a CurrencyChangeEvent is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof CurrencyChangeEvent) {
            if (isLazyLoaded) {
                refresh();
            }
        }
    }

    /**
     * Requests pageNum with loadCount items per page from the base class, and returns through the
     * callback.
     */
    public final void loadData(final boolean isRefresh, final int pageNum) {
        GoodsApi.getGoodsList(getActivity(), type, pageNum, loadCount, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                // The result is cast to a response wrapping a list of goods; a null response
                // reaches onDataLoaded as null data, just as a response whose data is null does.
                AppResponseDto<List<GoodsListVo>> response = (AppResponseDto<List<GoodsListVo>>) result;
                if (response == null)
                    onDataLoaded(isRefresh, null);
                else
                    onDataLoaded(isRefresh, response.data);
            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                // Errors go to showError with no retry, whether the request was a refresh or a
                // load-more.
                showError(responseBean);
            }
        });
    }


}
