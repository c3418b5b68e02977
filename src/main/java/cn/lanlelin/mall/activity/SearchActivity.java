/*
 * Runs a goods search screen with a text field, a hot-keyword panel, a resource-site list, an ad
 * area and a two-column result grid. onCreate binds the views and attaches the lazily created
 * adapters, then initData starts the ad, fills the resource sites and requests the hot keywords. A
 * search starts from the search button, with the typed text as keyword and no hot-search id, or
 * from a tapped hot keyword, with a null keyword plus that entry's id and name. search() stores
 * those three values so that a CurrencyChangeEvent can replay the last query. Results either fill
 * the grid or swap in the empty view, and the delete icon clears the field and grid and brings the
 * hot-key panel back.
 */
package cn.lanlelin.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.mall.adapter.MallListAdapter;
import cn.lanlelin.mall.adapter.SearchActivityAdapter;
import cn.lanlelin.mall.adapter.SearchHotKeyAdapter;
import cn.lanlelin.mall.model.GoodsHotSearchListVo;
import cn.lanlelin.mall.model.GoodsListVo;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.event.BaseEvent;
import cn.elrefen.taopiapp.data.event.CurrencyChangeEvent;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.ResourceSiteListVo;
import cn.elrefen.taopiapp.ui.activity.base.BaseEventActivity;

import com.google.android.flexbox.FlexboxLayoutManager;

import ad.loader.AdLoader;
import app.base.core.callback.ResponseCallback;
import app.lib.quick.base.env.AppEnv;
import app.util.statusbar.StatusBarUtils;
import app.goods.GoodsApi;
import app.goods.GoodsExchangeHelper;
import app.common.AppDataHolder;
import app.common.WebPreloader;
import widget.recycler.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class SearchActivity extends BaseEventActivity {
    private EditText etSearch;
    private ImageView ivDelete;
    private RecyclerView rvHotKey;
    private View viewHotKey;
    private RecyclerView rvContent;
    private TextView tvResultEmpty;
    private RecyclerView rvActivity;
    private NestedScrollView viewResultEmpty;
    /**
     * The last query, written only by search(): keyword is null for hot-key searches, and
     * hotSearchId and hotSearchName are null for typed ones.
     */
    private String keyword, hotSearchId, hotSearchName;
    private MallListAdapter mallListAdapter;
    private SearchHotKeyAdapter searchHotKeyAdapter;
    private SearchActivityAdapter searchActivityAdapter;
    private FrameLayout expressContainer;
    private RelativeLayout bannerFeedAdContain;
    private AdLoader adLoader;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar(true);
        setContentView(R.layout.activity_search);

        // bindViews must come first, because initAd passes expressContainer and
        // bannerFeedAdContain, which are only assigned there.
        bindViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers any call before initAd has run, since adLoader is only assigned
        // there.
        if (adLoader != null) {
            adLoader.destroy();
        }
        WebPreloader.releaseMemory(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adLoader != null) {
            adLoader.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adLoader != null) {
            adLoader.resume();
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Other event types go only to the base class; a currency change re-runs the stored query,
        // if there is one.
        if (event instanceof CurrencyChangeEvent) {
            refreshSearch();
        }
    }

    private void bindViews() {
        etSearch = findViewById(R.id.et_search);
        ivDelete = findViewById(R.id.iv_delete);
        rvHotKey = findViewById(R.id.rv_hot_key);
        viewHotKey = findViewById(R.id.view_hot_key);
        rvContent = findViewById(R.id.rv_content);
        tvResultEmpty = findViewById(R.id.tv_result_empty);
        rvActivity = findViewById(R.id.rv_activity);
        viewResultEmpty = findViewById(R.id.view_result_empty);
        expressContainer = findViewById(R.id.express_container);
        bannerFeedAdContain = findViewById(R.id.banner_feed_ad_contain);

        addSearchWatcher();
        initLists();

        // iv_back has no branch of its own in onClick, so its click falls through to
        // super.onClick.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    private void initLists() {
        initRvContent();
        initRvHotKey();
        initRvActivity();
    }

    private void initData() {
        initAd();
        // The resource sites are read synchronously from AppDataHolder, so this list is filled
        // before the hot-key request returns.
        getSearchActivityAdapter().getDataHolder().setData(AppDataHolder.getInstance().getCurrentResourceSites(1));
        GoodsApi.getHotSearchList(activity, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                // A null response leaves the hot-key list unchanged, and the cast expects data to
                // hold the hot-search entries.
                if (response != null) {
                    getHotKeyAdapter().getDataHolder().setData((List<GoodsHotSearchListVo>) ((AppResponseDto) response).data);
                }
            }

            @Override
            public void onErrorResponse(ResponseBean errorBean) {

            }
        });
    }

    public void initAd() {
        adLoader = new AdLoader();
        adLoader.load(activity, expressContainer, bannerFeedAdContain, "tp002", null);
    }

    private void addSearchWatcher() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged also fires on setText, so clearing the field through iv_delete
                // or filling it from a hot key updates the delete icon as well.
                StatusBarUtils.setVisible(ivDelete, !TextUtils.isEmpty(s));
            }
        });
    }

    private void performSearch() {
        // An empty field starts no request; the screen goes back to the hot-key panel with both
        // result views hidden.
        if (TextUtils.isEmpty(etSearch.getText())) {
            viewHotKey.setVisibility(View.VISIBLE);
            rvContent.setVisibility(View.GONE);
            viewResultEmpty.setVisibility(View.GONE);
        } else {
            viewHotKey.setVisibility(View.GONE);
            // A typed search sends only the text, so hotSearchId and hotSearchName are stored as
            // null.
            search(etSearch.getText().toString(), null, null);
        }
    }

    private void search(String keyword, String hotSearchId, String hotSearchName) {
        this.keyword = keyword;
        this.hotSearchId = hotSearchId;
        this.hotSearchName = hotSearchName;
        // For a hot-key search keyword is null, so the empty message uses the entry's name:
        // tapping an entry named "shoes" runs search(null, id, "shoes"), and the message is built
        // with "shoes".
        final String emptyKeyword = TextUtils.isEmpty(keyword) ? hotSearchName : keyword;
        // Requests page 1 with 10 items; nothing in this class asks for a later page.
        GoodsApi.searchGoods(activity, keyword, hotSearchId, 1, 10, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                // A null response and a null or empty goods list both lead to the same empty view.
                if (response == null) {
                    showEmpty(emptyKeyword);
                    return;
                }
                AppResponseDto result = (AppResponseDto) response;
                List<GoodsListVo> goodsList = (List<GoodsListVo>) result.data;
                if (goodsList == null || goodsList.isEmpty()) {
                    showEmpty(emptyKeyword);
                    return;
                }
                // The empty view is hidden before the grid is shown, so only one of the two result
                // views is visible at a time.
                viewResultEmpty.setVisibility(View.GONE);
                getMallAdapter().refreshData(goodsList);
                rvContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onErrorResponse(ResponseBean errorBean) {

            }
        });
    }

    /**
     * Before any search, all three stored values are still null, and there is nothing to replay.
     */
    private void refreshSearch() {
        // A replay needs a keyword or a hot-search id; a stored hotSearchName alone does not
        // trigger one.
        if (keyword == null && hotSearchId == null) return;
        search(keyword, hotSearchId, hotSearchName);
    }

    private void showEmpty(String keyword) {
        tvResultEmpty.setText(AppEnv.getString(R.string.search_result_empty, keyword));
        rvContent.setVisibility(View.GONE);
        viewResultEmpty.setVisibility(View.VISIBLE);
        // The empty view is scrolled back to the top each time it is shown.
        viewResultEmpty.smoothScrollTo(0, 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_delete) {
            // setText(null) empties the field and, through the watcher, updates the delete icon.
            // The stored query is kept, so a later currency change still replays the previous
            // search.
            etSearch.setText(null);
            getMallAdapter().refreshData(null);
            rvContent.setVisibility(View.GONE);
            viewResultEmpty.setVisibility(View.GONE);
            viewHotKey.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_search) {
            performSearch();
        } else {
            super.onClick(view);
        }
    }

    private MallListAdapter getMallAdapter() {
        // Created on first use and reused afterwards, so initRvContent and the search callback
        // share one instance.
        if (mallListAdapter == null) {
            mallListAdapter = new MallListAdapter();
            mallListAdapter.setListener(new MallListAdapter.OnMallItemListener() {
                @Override
                public void onItemClick(GoodsListVo model, int position) {

                }

                @Override
                public void onFavoriteClick(GoodsListVo model, int position) {
                    GoodsExchangeHelper.toggleFavorite(activity, model, new ResponseCallback() {
                        @Override
                        public void onSuccessResponse(Object response) {
                            // A successful toggle redraws every item, so each ivFavorite reads its
                            // selected state from its model again.
                            mallListAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onErrorResponse(ResponseBean errorBean) {

                        }
                    });
                }

                @Override
                public void onOperationClick(GoodsListVo model, int position) {
                    GoodsExchangeHelper.showExchangeDialog(activity, model);
                }
            });
        }
        return mallListAdapter;
    }

    private SearchHotKeyAdapter getHotKeyAdapter() {
        if (searchHotKeyAdapter == null) {
            searchHotKeyAdapter = new SearchHotKeyAdapter();
            searchHotKeyAdapter.getItemClickHelper().setOnItemClickListener(new OnItemClickListener<GoodsHotSearchListVo>() {
                @Override
                public void onItemClick(View view, GoodsHotSearchListVo model, int position) {
                    // The field is filled with the name and the caret moved to its end; an entry
                    // with an empty name leaves the field as it is but is still searched by id.
                    if (!TextUtils.isEmpty(model.getName())) {
                        etSearch.setText(model.getName());
                        etSearch.setSelection(model.getName().length());
                    }
                    viewHotKey.setVisibility(View.GONE);
                    // keyword is null here, so the query goes by hot-search id, and the name is
                    // kept only for the empty message.
                    search(null, model.getHotSearchId(), model.getName());
                }
            });
        }
        return searchHotKeyAdapter;
    }

    private SearchActivityAdapter getSearchActivityAdapter() {
        if (searchActivityAdapter == null) {
            searchActivityAdapter = new SearchActivityAdapter();
            searchActivityAdapter.getItemClickHelper().setOnItemClickListener(new OnItemClickListener<ResourceSiteListVo>() {
                @Override
                public void onItemClick(View view, ResourceSiteListVo model, int position) {
                    // The click is handed to the site model itself, with this activity passed in.
                    model.onClick(activity);
                }
            });
        }
        return searchActivityAdapter;
    }

    private void initRvContent() {
        // Two columns; the horizontal and vertical dividers below both use the same transparent
        // drawable to add gaps between cells in both directions.
        rvContent.setLayoutManager(new GridLayoutManager(activity, 2));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL);
        dividerItemDecoration.setDrawable(AppEnv.getDrawable(R.drawable.decoration_transparent_5));
        rvContent.addItemDecoration(dividerItemDecoration);
        dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(AppEnv.getDrawable(R.drawable.decoration_transparent_5));
        rvContent.addItemDecoration(dividerItemDecoration);
        rvContent.setAdapter(getMallAdapter());
    }

    private void initRvHotKey() {
        // FlexboxLayoutManager lays the hot keywords out in rows that wrap, instead of one line or
        // a fixed grid.
        rvHotKey.setLayoutManager(new FlexboxLayoutManager(activity));
        rvHotKey.setAdapter(getHotKeyAdapter());
    }

    private void initRvActivity() {
        rvActivity.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(AppEnv.getDrawable(R.drawable.decoration_transparent_15));
        rvActivity.addItemDecoration(dividerItemDecoration);
        rvActivity.setAdapter(getSearchActivityAdapter());
    }
}
