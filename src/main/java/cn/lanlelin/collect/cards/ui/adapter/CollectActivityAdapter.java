/*
 * Lists DebrisCollectionDto items in a RecyclerView, one ActivityViewHolder per row built from
 * item_collect_activity. The constructor passes SelectManager.SelectMode.SINGLE to the adapter's
 * select helper. Each bind sets the row's title and small image from the item, then sets the
 * background image's selected state from the boolean the helper returns for that position.
 */
package cn.lanlelin.collect.cards.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ImageLoader;
import cn.lanlelin.collect.cards.model.DebrisCollectionDto;
import cn.elrefen.taopiapp.R;

import com.zhang.library.adapter.BaseRecyclerAdapter;
import com.zhang.library.adapter.callback.SelectManager;
import com.zhang.library.adapter.viewholder.base.BaseRecyclerViewHolder;

public class CollectActivityAdapter extends BaseRecyclerAdapter<DebrisCollectionDto> {

    public CollectActivityAdapter() {
        super();
        getSelectHelper().c(SelectManager.SelectMode.SINGLE);
    }

    @Override
    public BaseRecyclerViewHolder<DebrisCollectionDto> onCreateItemHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(parent, R.layout.item_collect_activity);
    }

    /**
     * This override has an empty body. The row content is filled in ActivityViewHolder.bindData instead.
     */
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<DebrisCollectionDto> holder, DebrisCollectionDto item, int position) {
    }

    public class ActivityViewHolder extends BaseRecyclerViewHolder<DebrisCollectionDto> {

        public Context context;

        public ImageView contentBgImage;
        public ImageView contentImage;
        public TextView nameText;

        public ActivityViewHolder(ViewGroup parent, int itemLayoutId) {
            super(parent, itemLayoutId);
             // The parent's context is kept so that bindData can pass it to ImageLoader for every bind.
             context = parent.getContext();
        }
        @Override
        public void initView() {
            // The views are looked up once per holder here, and bindData uses all three without
            // null checks, so the layout must contain each id.
            contentBgImage = findViewById(R.id.iv_content_bg);
            contentImage = findViewById(R.id.iv_content);
            nameText = findViewById(R.id.tv_name);
        }

        @Override
        public void bindData(DebrisCollectionDto model, int pos) {
            nameText.setText(model.getTitle());
            ImageLoader.loadImage(context, model.getSmallImgUrl(), contentImage);
            // Selection is read at bind time from the row's position, so a row shows a changed
            // selection only after it is rebound.
            boolean select = b().getSelectHelper().d(pos);
            contentBgImage.setSelected(select);
        }
    }
}
