/*
 * Lists hot search keywords as text items: each holder inflates item_search_hot_key, finds
 * tv_hot_key in initView, and shows the entry's name in bindData. The adapter's own
 * onBindViewHolder has an empty body, so the holder sets the text. Taps are wired by the owner
 * through getItemClickHelper.
 */
package cn.lanlelin.mall.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import cn.lanlelin.mall.model.GoodsHotSearchListVo;
import cn.elrefen.taopiapp.R;

import com.zhang.library.adapter.BaseRecyclerAdapter;
import com.zhang.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class SearchHotKeyAdapter extends BaseRecyclerAdapter<GoodsHotSearchListVo> {
    @Override
    public BaseRecyclerViewHolder<GoodsHotSearchListVo> onCreateItemHolder(ViewGroup parent, int viewType) {
        return new SearchHotKeyViewHolder(parent, R.layout.item_search_hot_key);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<GoodsHotSearchListVo> holder, GoodsHotSearchListVo item, int position) {

    }

    private static class SearchHotKeyViewHolder extends BaseRecyclerViewHolder<GoodsHotSearchListVo> {
        private TextView tvHotKey;

        SearchHotKeyViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
        }

        @Override
        public void initView() {
            tvHotKey = findViewById(R.id.tv_hot_key);
        }

        @Override
        public void bindData(GoodsHotSearchListVo hotKey, int position) {
            tvHotKey.setText(hotKey.getName());
        }
    }
}
