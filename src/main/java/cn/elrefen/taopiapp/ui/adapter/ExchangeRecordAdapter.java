/*
 * Binds one row per exchange record: the picture through ImageLoader, the goods name, and a state
 * label chosen from the record's checks. A tap is reported through ItemClickListener. The listener
 * field is read only when a row is tapped, so setting it after binding still takes effect.
 */
package cn.elrefen.taopiapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.elrefen.taopiapp.R;
import cn.lanlelin.mall.model.GoodExchangeRecordModel;
import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;

import app.common.ImageLoader;

/**
 * 兑换记录列表: goods picture, name and the state of the award info.
 */
public class ExchangeRecordAdapter extends RecyclerViewAdapter {

    public ItemClickListener itemClickListener;

    public interface ItemClickListener {
        /**
         * position is the one the row had when it was last bound.
         */
        void onItemClick(int position, GoodExchangeRecordModel record);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getRealItemViewType(int realPosition) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createRealViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void bindRealViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GoodExchangeRecordModel record = (GoodExchangeRecordModel) dataList.get(position);
        RecordViewHolder recordHolder = (RecordViewHolder) holder;
        ImageLoader.loadImage(recordHolder.itemView.getContext(), record.getPic(), recordHolder.picView);
        recordHolder.nameView.setText(record.getGoodsName());
        // 1 = award info still to fill in, 2 = submitted, 3 = exchanged.
        if (record.needCommitAwardInfo()) {
            recordHolder.stateView.setText("填写领奖信息");
        } else if (record.hasCommitAwardInfo()) {
            recordHolder.stateView.setText("已提交");
        } else if (record.hasExchanged()) {
            recordHolder.stateView.setText("已兑换");
        } else {
            // The label is cleared for any other state, so a recycled row never keeps an earlier
            // record's text.
            recordHolder.stateView.setText(null);
        }
        // A new listener is set on each bind and captures this position and record; with a null
        // itemClickListener the tap does nothing.
        recordHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, record);
                }
            }
        });
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public ImageView picView;
        public TextView nameView;
        public TextView stateView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.iv_pic);
            nameView = itemView.findViewById(R.id.tv_name);
            stateView = itemView.findViewById(R.id.tv_state);
        }
    }
}
