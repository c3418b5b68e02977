/*
 * Lists resource sites as images: each holder inflates item_search_activity, finds iv_content in
 * initView, and loads the site's picture into it in bindData. The adapter's own onBindViewHolder
 * has an empty body, so the holder sets the picture. Click handling is attached by the owner
 * through getItemClickHelper.
 */
package cn.lanlelin.mall.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.ResourceSiteListVo;

import com.zhang.library.adapter.BaseRecyclerAdapter;
import com.zhang.library.adapter.viewholder.base.BaseRecyclerViewHolder;

import app.common.ImageLoader;

public class SearchActivityAdapter extends BaseRecyclerAdapter<ResourceSiteListVo> {
    @Override
    public BaseRecyclerViewHolder<ResourceSiteListVo> onCreateItemHolder(ViewGroup parent, int viewType) {
        return new SearchActivityViewHolder(parent, R.layout.item_search_activity);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder<ResourceSiteListVo> holder, ResourceSiteListVo item, int position) {

    }

    private static class SearchActivityViewHolder extends BaseRecyclerViewHolder<ResourceSiteListVo> {
        private ImageView ivContent;

        SearchActivityViewHolder(@NonNull ViewGroup parent, @LayoutRes int layoutRes) {
            super(parent, layoutRes);
        }

        @Override
        public void initView() {
            ivContent = findViewById(R.id.iv_content);
        }

        @Override
        public void bindData(ResourceSiteListVo resourceSite, int position) {
            ImageLoader.loadImage(itemView.getContext(), resourceSite.getPic(), ivContent);
        }
    }
}
