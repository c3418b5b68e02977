/*
 * Adapts a flat list of ViewType items to a RecyclerView, using each item's type as the view type
 * and its id as the item id. createRealViewHolder inflates a transparent cell for type 4098 and a
 * data cell for anything else. bindRealViewHolder copies the position and list entry into the
 * holder, then the holder binds itself. Data cells show a selection icon, a description and an
 * icon image, and pass taps on the image to the public listener.
 */
package cn.lanlelin.truntables.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.ui.viewholder.BaseRecyclerViewHolder;
import cn.lanlelin.turntables.data.TurntableLatticeInfoDto;
import cn.lanlelin.turntables.data.ViewType;
import cn.elrefen.taopiapp.R;

import app.common.ImageLoader;

import java.util.List;

public class TruntableRRAdapter extends RecyclerViewAdapter {
    /**
     * 构造函数
     *
     * @param dataList 数据列表
     */
    public TruntableRRAdapter(List dataList) {
        super(dataList);
        showEmptyEnabled = true;
        hasMore = false;
    }
    @Override
    public int getRealItemViewType(int position) {
        // Every entry must be a ViewType, or the cast throws ClassCastException. The returned type
        // picks the layout in createRealViewHolder.
        ViewType viewType = (ViewType) dataList.get(position);
        return viewType.type;
    }

    @Override
    public long getItemId(int position) {
        // Returns the id stored on the entry. The ring view enables stable ids, so ids must be
        // unique across the list; it assigns 0 to 19.
        ViewType viewType = (ViewType) dataList.get(position);
        return viewType.id;
    }

    @Override
    public void bindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder recyclerViewHolder = (BaseRecyclerViewHolder) holder;
        // Position and data must be set before bindData, because the holders read these fields
        // instead of taking arguments.
        recyclerViewHolder.position = position;
        recyclerViewHolder.data = dataList.get(position);
        recyclerViewHolder.bindData();
    }

    @Override
    public RecyclerView.ViewHolder createRealViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder;
        // 4098: 透明占位格子
        if (viewType == 4098) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_truntable_transparent, parent, false);
            holder = new TransparentViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_truntable_data, parent, false);
            holder = new DataViewHolder(view);
        }
        return holder;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Object data);
    }

    /**
     * Optional; when null, image taps are ignored.
     */
    public OnItemClickListener listener;
    public class TransparentViewHolder extends BaseRecyclerViewHolder {
        public TransparentViewHolder(View itemView) {
            super(itemView);
        }
        @Override
        public void bindData() {
        }
    }
    public class DataViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

        public TextView nameView;
        public ImageView contentImage; // 轮盘图标内容
        public ImageView selectIcon;

        public TurntableLatticeInfoDto latticeInfo;
        public ViewType item;
        public View contentView;

        public DataViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.cl_content);
            nameView = itemView.findViewById(R.id.tv_name);
            selectIcon = itemView.findViewById(R.id.iv_select);
            contentImage = itemView.findViewById(R.id.iv_content);
            // Only the icon image listens for clicks, so taps elsewhere on the cell do nothing.
            contentImage.setOnClickListener(this);
        }
        @Override
        public void bindData() {
            item = (ViewType) data;
            latticeInfo = (TurntableLatticeInfoDto) item.data;
            // INVISIBLE rather than GONE keeps the icon's space, so selecting a cell does not
            // shift its layout.
            if (item.isSelected) {
                selectIcon.setVisibility(View.VISIBLE);
            } else {
                selectIcon.setVisibility(View.INVISIBLE);
            }
            contentView.setBackgroundResource(R.mipmap.bg_xianshi_wupinkuan);
            // Name and image are set only when the entry carries a TurntableLatticeInfoDto; a cell
            // without data keeps whatever its views already show.
            if (item.data != null) {
                nameView.setText(latticeInfo.description);
                ImageLoader.loadImage(TruntableRRAdapter.this.context, latticeInfo.iconUrl, contentImage);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_content:
                    if (null != listener) {
                        // Passes the holder's bound position and the raw ViewType entry, not the
                        // unwrapped lattice info.
                        listener.onItemClick(position, data);
                    }
                    break;
            }
        }
    }
}
