/*
 * Shows a two-column grid of collection activities for the user to pick one from, then reports the
 * choice through SelectCallback when the next button is tapped. Tapping an item marks it in the
 * adapter's select helper and sets the next button's selected state. The next click reads the
 * choice back from that same helper, so the adapter is the only holder of the selection. The list
 * can be given to setActivityList before or after initViews, because both paths go through the
 * lazily built adapter.
 */
package cn.lanlelin.collect.cards.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.collect.cards.model.DebrisCollectionDto;
import cn.lanlelin.collect.cards.ui.adapter.CollectActivityAdapter;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.widget.BaseAppView;

import lib.common.base.util.toast.ToastUtil;
import widget.recycler.adapter.base.listener.OnItemClickListener;

import java.util.List;

/**
 * 选择活动
 */
public class SelectActivityView extends BaseAppView {

    public TextView nextButton;

    public CollectActivityAdapter adapter;

    public interface SelectCallback {
        void onItemSelected(DebrisCollectionDto item);
    }

    public SelectCallback callback;

    public SelectActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews() {
        nextButton=findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);

        RecyclerView rvContent=findViewById(R.id.rv_content);
        GridLayoutManager layoutManager=new GridLayoutManager(getContext(),2);
        rvContent.setLayoutManager(layoutManager);
        rvContent.setAdapter(getAdapter());
    }

    /**
     * Builds the adapter on the first call and reuses it afterwards, so initViews and
     * setActivityList share one instance and one click listener.
     */
    private CollectActivityAdapter getAdapter(){
        if(adapter==null){
            adapter=new CollectActivityAdapter();
            adapter.getItemClickHelper().setOnItemClickListener(new OnItemClickListener<DebrisCollectionDto>() {
                @Override
                public void onItemClick(View itemView, DebrisCollectionDto item, int position) {
                    adapter.getSelectHelper().select(item,true);
                    // The whole adapter is refreshed so every visible cell redraws its selected
                    // state, not only the tapped one.
                    adapter.notifyDataSetChanged();
                    // The selected state only changes how the button looks; onClick still asks the
                    // adapter whether anything is selected.
                    nextButton.setSelected(true);
                }
            });
        }
        return adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_select_activity;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_next){
            DebrisCollectionDto selectedItem=adapter.getSelectHelper().getSelected();
            // With nothing chosen a toast is shown and the callback is not called; with no
            // callback set, a click with a valid choice does nothing.
            if(selectedItem==null){
                ToastUtil.show("\u8bf7\u9009\u62e9\u5956\u54c1");
                return;
            }
            if(callback!=null){
                callback.onItemSelected(selectedItem);
            }
        }
    }

    public void setActivityList(List<DebrisCollectionDto> list) {
        getAdapter().getDataHolder().setData(list);
    }

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }
}
