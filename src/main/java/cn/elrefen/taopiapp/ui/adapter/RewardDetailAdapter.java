/*
 * Lists reward prizes. onCreateItemHolder gives every row a RewardViewHolder over
 * item_reward_detail, initView looks up the picture, amount and name views, and bindData fills
 * them from one RewardItemModel. All per-row binding happens in the holder's bindData.
 */
package cn.elrefen.taopiapp.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.RewardItemModel;

import com.zhang.library.adapter.BaseRecyclerAdapter;
import com.zhang.library.adapter.viewholder.base.BaseRecyclerViewHolder;

import app.common.ImageLoader;

/**
 * 奖励明细: one prize per item, its picture (a local resId wins over prizeImg), amount and name.
 */
public class RewardDetailAdapter extends BaseRecyclerAdapter<RewardItemModel> {

    @Override
    public BaseRecyclerViewHolder<RewardItemModel> onCreateItemHolder(ViewGroup parent, int viewType) {
        return new RewardViewHolder(parent, R.layout.item_reward_detail);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<RewardItemModel> holder, RewardItemModel item, int position) {
    }

    public static class RewardViewHolder extends BaseRecyclerViewHolder<RewardItemModel> {
        public ImageView prizeImage;
        public TextView amountText;
        public TextView nameText;

        public RewardViewHolder(ViewGroup parent, int itemLayoutId) {
            super(parent, itemLayoutId);
        }

        @Override
        public void initView() {
            // The three views are looked up here and kept in fields, so bindData can reuse them
            // for every item this holder shows.
            prizeImage = findViewById(R.id.iv_prize);
            amountText = findViewById(R.id.tv_amount);
            nameText = findViewById(R.id.tv_name);
        }

        @Override
        public void bindData(RewardItemModel item, int pos) {
            // resId is a boxed value, so null means no local picture. A non-null resId skips the
            // network load entirely: a built-in icon is shown even when prizeImg is also set.
            if (item.resId != null) {
                prizeImage.setImageResource(item.resId);
            } else {
                ImageLoader.loadImage(prizeImage.getContext(), item.getPrizeImg(), prizeImage);
            }
            // Amount and name are set on every bind, so a recycled row never keeps the previous
            // item's texts.
            amountText.setText(item.getAmount());
            nameText.setText(item.getPrizeName());
        }
    }
}
