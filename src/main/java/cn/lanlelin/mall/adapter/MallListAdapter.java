/*
 * Renders goods for the search grid, with each card showing the picture, the name, a favourite
 * toggle and an operation button. A card shows either a limited-time-free badge or the card cost
 * fields, depending on the model. Clicks on the card, the favourite icon and the operation button
 * are passed with the item and its position to the OnMallItemListener; with no listener set they
 * are ignored. bindData sets every view again on each bind, because holders are reused for other
 * items.
 */
package cn.lanlelin.mall.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.mall.model.GoodsListVo;
import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.ui.viewholder.BaseRecyclerViewHolder;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.AppGlobalInfoDto;

import app.lib.quick.base.env.AppEnv;
import app.util.statusbar.StatusBarUtils;
import app.common.AppDataHolder;
import app.common.ImageLoader;

public class MallListAdapter extends RecyclerViewAdapter {
    private OnMallItemListener listener;

    public MallListAdapter() {
        // Set once here; nothing in this class changes hasMore afterwards.
        hasMore = false;
    }

    @Override
    public RecyclerView.ViewHolder createRealViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_list, parent, false);
        return new MallListViewHolder(itemView);
    }

    @Override
    public void bindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        MallListViewHolder listViewHolder = (MallListViewHolder) holder;
        // The position and item are stored on the holder so that onClick can report them later
        // without a lookup.
        listViewHolder.position = position;
        listViewHolder.data = dataList.get(position);
        listViewHolder.bindData();
    }

    @Override
    public int getRealItemViewType(int position) {
        // Every row uses the same layout, so one view type covers all of them.
        return 0;
    }

    public void setListener(OnMallItemListener listener) {
        this.listener = listener;
    }

    private class MallListViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        private ImageView ivImage, ivCardIcon, ivFavorite;
        private TextView tvCardCount, tvCardLeft, tvName, tvCardName, tvOperation;
        private View viewFreeForLimitedTime;

        public MallListViewHolder(View v) {
            super(v);
            ivImage = (ImageView) findView(R.id.iv_image);
            ivCardIcon = (ImageView) findView(R.id.iv_card_icon);
            tvCardCount = (TextView) findView(R.id.tv_card_count);
            tvCardLeft = (TextView) findView(R.id.tv_card_left);
            tvName = (TextView) findView(R.id.tv_name);
            tvCardName = (TextView) findView(R.id.tv_card_name);
            viewFreeForLimitedTime = findView(R.id.tv_free_for_limited_time);
            ivFavorite = (ImageView) findView(R.id.iv_favorite);
            tvOperation = (TextView) findView(R.id.tv_operation);
        }

        @Override
        public void bindData() {
            GoodsListVo model = (GoodsListVo) data;
            ImageLoader.loadImage(MallListAdapter.this.context, model.getPic(), ivImage);
            // A free item shows the badge and hides all four card fields, and any other item does
            // the reverse.
            boolean isFreeForLimitedTime = model.isFreeForLimitedTime();
            StatusBarUtils.setVisible(viewFreeForLimitedTime, isFreeForLimitedTime);
            StatusBarUtils.setVisible(ivCardIcon, !isFreeForLimitedTime);
            StatusBarUtils.setVisible(tvCardCount, !isFreeForLimitedTime);
            StatusBarUtils.setVisible(tvCardLeft, !isFreeForLimitedTime);
            StatusBarUtils.setVisible(tvCardName, !isFreeForLimitedTime);

            if (!isFreeForLimitedTime) {
                AppGlobalInfoDto appGlobalInfoDto = AppDataHolder.getInstance().getAppGlobalInfo();
                // The ticket icon is loaded only when global info is available; otherwise no image
                // is loaded into ivCardIcon here.
                if (appGlobalInfoDto != null) {
                    ImageLoader.loadImage(MallListAdapter.this.context, appGlobalInfoDto.getTicketUrl(), ivCardIcon);
                }
                tvCardCount.setText(String.valueOf(model.getCardNum()));
                tvCardLeft.setText(AppEnv.getString(R.string.mall_list_unit_left, model.getLackExchangeNum()));
                tvCardName.setText(model.getCardName());
                // This overrides the visibility set just above, so tvCardLeft appears only when
                // the model asks for the remaining count.
                StatusBarUtils.setVisible(tvCardLeft, model.isShowLeftCardNumber());
            }

            boolean isFavorite = model.isFavorite();
            boolean canExchange = model.canExchange();
            tvName.setText(model.getGoodsName());
            ivFavorite.setSelected(isFavorite);
            // The selected state drives the button's look, and the label switches between exchange
            // and receive coupon on the same flag.
            tvOperation.setSelected(canExchange);
            if (canExchange) {
                tvOperation.setText(R.string.mall_list_item_operation_exchange);
            } else {
                tvOperation.setText(R.string.mall_list_item_operation_receive_coupon);
            }

            // The holder itself is the listener for all three views, and onClick tells them apart
            // by identity.
            itemView.setOnClickListener(this);
            ivFavorite.setOnClickListener(this);
            tvOperation.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == itemView) {
                if (listener != null) {
                    listener.onItemClick((GoodsListVo) data, position);
                }
            } else if (v == ivFavorite) {
                if (listener != null) {
                    listener.onFavoriteClick((GoodsListVo) data, position);
                }
            } else if (v == tvOperation) {
                if (listener != null) {
                    listener.onOperationClick((GoodsListVo) data, position);
                }
            }
        }
    }

    /**
     * Implemented by the owning screen; every callback receives the bound model and the position
     * it had at its last bind.
     */
    public interface OnMallItemListener {
        void onItemClick(GoodsListVo model, int position);

        void onFavoriteClick(GoodsListVo model, int position);

        void onOperationClick(GoodsListVo model, int position);
    }
}
