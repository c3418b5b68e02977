/*
 * Shows a paged list, fetched through RecommendRepository, in a pull-to-refresh recycler view.
 * onCreate reads the category id from the arguments. loadData wires the list, its load-more
 * listener and the swipe refresh. onDataReady sends the first request through refreshData. Each
 * request builds a paged ParameterDto, sends it as JSON, and passes the decoded list to
 * onDataLoaded in the base class. initAdapter creates the adapter on first use and afterwards only
 * swaps its data.
 */
package cn.elrefen.taopiapp.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.ParameterDto;
import cn.elrefen.taopiapp.ui.adapter.DataAdapter;
import cn.elrefen.taopiapp.ui.fragment.base.UIRecyclerFragment;
import cn.elrefen.taopiapp.ui.widget.ItemDivider;

import app.common.AppUtils;
import app.common.RecommendRepository;
import app.lib.quick.base.callback.HttpCallback;
import core.http.HttpRequest;

import java.util.List;

public class DatasFragment extends UIRecyclerFragment {

    public String categoryId;
    public DataAdapter dataAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // categoryId stays null when there are no arguments or no type_extra key.
            categoryId = bundle.getString("type_extra");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadData() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemDivider(context, R.drawable.rv_item_divider1px));//分隔线
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // page is kept by the base class; here it is only read, so the next request is
                // always one past it.
                requestData(false, page + 1);//加载更多
            }
        });

        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        // A pull-down always restarts at page 1 with the refresh flag set.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(true, 1);
            }
        });

    }

    @Override
    public void onDataReady() {
        refreshData();
    }

    @Override
    public void initAdapter() {
        // The adapter is created once and bound to the recycler view. Later calls only hand the
        // same instance the current dataList.
        if (dataAdapter == null) {
            dataAdapter = new DataAdapter(dataList);
            // The adapter is also stored in the inherited adapter field, so the base class holds
            // the same instance.
            adapter = dataAdapter;
            recyclerView.setAdapter(dataAdapter);
        } else dataAdapter.setData(dataList);

    }



    //请求数据
    public final void requestData(final boolean isRefresh, final int page) {
        String.format("?category_id=%s&page_num=%s&page_size=30",
                categoryId,page);
        ParameterDto parameterDto= AppUtils.buildPageParameter();//构造请求参数
        // The page number comes from the argument, not the inherited page field; refresh requests
        // pass 1. The page size comes from the inherited loadCount.
        parameterDto.pageQueryReq.page = page;
        parameterDto.pageQueryReq.pageSize = loadCount;
        HttpRequest request = HttpRequest.create();
        request.setTag(toString());//页面标记 (its name once added, as TagRegistry holds it)
        request.setBody(GsonUtils.toJson(parameterDto, ParameterDto.class));//请求参数
        // The refresh flag goes out with the request and is passed back unchanged as isRefresh to
        // onDataLoaded. This lets a first-page reload be told apart from a load-more.
        request.setRefresh(isRefresh);
        request.setCallback(new HttpCallback() {
            @Override
            public void onErrorResponse(ResponseBean error) {
                showError(error);
            }

            @Override
            public void onSuccessResponse(Object response) {
                // A null body gives a null list rather than an exception. Any type other than
                // AppResponseDto throws ClassCastException, and data is cast to a raw List without
                // checking element types.
                AppResponseDto dto = (AppResponseDto)response;
                List list = dto==null?null:(List) dto.data;
                onDataLoaded(isRefresh, list);
            }

            @Override
            public void onCodeResponse(int code, Object codeBody) {

            }
        });
        RecommendRepository.getInstance().loadRecommended(request);
    }

    public final void refreshData() {
        requestData(true, 1);
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_recyleview_notitlebar_white;
    }
}
