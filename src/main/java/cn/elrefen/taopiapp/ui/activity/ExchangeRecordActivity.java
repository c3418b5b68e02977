/*
 * Paged list of goods exchange records, using the same refresh and load-more flow as the base list
 * screen. requestRecords fetches one page through GoodsApi and feeds showList or showError.
 * initAdapter creates the adapter on first use and wires item taps to open CommitDataActivity with
 * that record's exchange id.
 */
package cn.elrefen.taopiapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.mall.activity.CommitDataActivity;
import cn.lanlelin.mall.model.GoodExchangeRecordModel;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.ui.activity.base.UIRecyclerViewActivity;
import cn.elrefen.taopiapp.ui.adapter.ExchangeRecordAdapter;

import app.goods.GoodsApi;
import app.base.core.callback.ResponseCallback;
import shared.feature.common.ui.util.TitleBarUtils;

import java.util.List;

public class ExchangeRecordActivity extends UIRecyclerViewActivity {

    public ExchangeRecordAdapter recordAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ExchangeRecordActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersive(true);
        setContentView(R.layout.activity_exchange_record);

        initViews();
        requestRecords(true, 1);
    }

    public final void initViews() {
        // Pads the title view to clear the status bar, which is needed because onCreate turns on
        // immersive mode.
        TitleBarUtils.fitStatusBar(findViewById(R.id.view_title));
        recyclerView = findViewById(R.id.recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // Fetches the page after the base's current pageNum with refresh off;
                // pull-to-refresh instead restarts at page 1.
                requestRecords(false, pageNum + 1);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRecords(true, 1);
            }
        });
        // There is no onClick override here, so the back tap goes to BaseActivity's handler.
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void initAdapter() {

        // The first call builds the adapter, attaches the click listener, registers it as
        // listAdapter and sets it on the list before loading dataList. Later calls only swap in
        // dataList.
        if (recordAdapter == null) {
            recordAdapter = new ExchangeRecordAdapter();
            recordAdapter.setOnItemClickListener(new ExchangeRecordAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, GoodExchangeRecordModel record) {
                    CommitDataActivity.startWithExchangeId(activity, record.getExchangeRecordId());
                }
            });

            listAdapter = recordAdapter;
            recyclerView.setAdapter(recordAdapter);
            recordAdapter.setData(dataList);
        } else {
            recordAdapter.setData(dataList);
        }
    }

    public final void requestRecords(final boolean isRefresh, int page) {
        // Page size comes from the base's pageSize field, while page is the requested number,
        // which is 1 for a refresh.
        GoodsApi.getExchangeRecordList(activity, page, pageSize, new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean responseBean) {
                showError(responseBean);
            }

            @Override
            public void onSuccessResponse(Object result) {
                // A null result reaches showList as a null list; otherwise the response's data
                // field is cast to List.
                if (result == null) {
                    showList(isRefresh, null);
                } else {
                    List resultModels = (List) ((AppResponseDto) result).data;
                    showList(isRefresh, resultModels);
                }
            }
        });
    }
}
