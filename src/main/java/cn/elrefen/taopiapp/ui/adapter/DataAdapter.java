/*
 * Adapter with a single row type: each entry of dataList is cast to ParamDataDto, and its text is
 * bound into the tv_name view of item_data.
 */
package cn.elrefen.taopiapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.ParamDataDto;
import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;

import java.util.List;

/**
 * Demo list of the recommended items (ParamDataDto), one text row each.
 */
public class DataAdapter extends RecyclerViewAdapter {

    public DataAdapter(List list) {
        super(list);
    }

    @Override
    public int getRealItemViewType(int realPosition) {
        // Every row uses the same layout, so all view holders share type 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createRealViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data, parent, false);
        return new DataViewHolder(view);
    }

    @Override
    public void bindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Entries must be ParamDataDto or the cast fails. The row shows msg and falls back to code
        // when msg is null; if both are null the text is empty.
        ParamDataDto data = (ParamDataDto) dataList.get(position);
        ((DataViewHolder) holder).nameView.setText(data.msg != null ? data.msg : data.code);
    }

    public static class DataViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public DataViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
