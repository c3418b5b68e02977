/*
 * Paged list screen built on UIRecyclerViewActivity; it fills and reads the base's shared fields
 * dataList, pageNum, listAdapter, recyclerView, swipeRefreshLayout and requestTag. The first load
 * and pull-to-refresh request page 1 as a refresh, while scrolling to the end asks for the next
 * page. requestData sends a JSON page query and hands the result list or error to the base's
 * showList or showError.
 */
package cn.elrefen.taopiapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.ParameterDto;
import cn.elrefen.taopiapp.ui.activity.base.UIRecyclerViewActivity;
import cn.elrefen.taopiapp.ui.adapter.DataAdapter;
import cn.elrefen.taopiapp.ui.widget.ItemDivider;
import cn.elrefen.taopiapp.ui.widget.TitleNavigationbar;

import core.http.HttpRequest;
import app.lib.quick.base.callback.HttpCallback;
import app.common.AppUtils;
import app.common.RecommendRepository;

import java.util.List;

public class DatasActivity extends UIRecyclerViewActivity {

    public DataAdapter adapter;
    public TitleNavigationbar titlebar;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DatasActivity.class));
    }


    /**
     * Creates the adapter once, registers it as the base's listAdapter and attaches it to the
     * list. Later calls only hand it the current dataList.
     */
    @Override
    public void initAdapter() {
        if (adapter == null) {
            adapter = new DataAdapter(dataList);
            listAdapter = adapter;
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(dataList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyleview);
        initArgs();
        initViews();
        loadFirstPage();
    }

    public final void loadFirstPage() {
        requestData(true,1);
    }

    public final void initViews() {

        titlebar = findViewById(R.id.titlebar);
        titlebar.setTitleText("广告列表");
        titlebar.setDelegate(new TitleNavigationbar.TitleBarDelegate() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new ItemDivider(this, R.drawable.rv_item_divider));
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Reads the base's current pageNum: after page 2 has loaded, this asks for page 3
                // with refresh off.
                requestData(false, pageNum + 1);
            }
        });
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                requestData(true, 1);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // LinearSnapHelper settles each fling with one item aligned to the centre of the list.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    public final void initArgs() {
    }

    /**
     * The pageNum parameter shadows the base field of the same name. Inside this method it is the
     * page being requested, not the last one loaded.
     */
    public final void requestData(final boolean isRefresh, int pageNum) {

        String params = String.format("?category_id=%s&page_num=%s&page_size=30",
                "type",
                pageNum);

        // Only the page number is changed on the default page parameter from AppUtils, and the
        // whole object becomes the JSON body.
        ParameterDto parameterDto = AppUtils.buildPageParameter();
        parameterDto.pageQueryReq.page = pageNum;

        HttpRequest request = HttpRequest.create();
        request.setTag(requestTag);

        request.setBody(GsonUtils.toJson(parameterDto, ParameterDto.class));
        request.setRefresh(isRefresh);

        request.setCallback(new HttpCallback() {

            @Override
            public void onCodeResponse(int code, Object result) {

            }

            @Override
            public void onErrorResponse(ResponseBean bean) {

                showError(bean);
            }

            @Override
            public void onSuccessResponse(Object result) {
                // A null response is passed on as a null list; otherwise the data field is cast to
                // List.
                AppResponseDto appResponseDto = (AppResponseDto) result;
                List data = appResponseDto == null ? null : (List) appResponseDto.data;
                // isRefresh is final so this callback can capture it, which lets showList tell a
                // first page from a further page.
                showList(isRefresh, data);
            }
        });
        // send the request
        RecommendRepository.getInstance().loadRecommended(request);
    }

}
