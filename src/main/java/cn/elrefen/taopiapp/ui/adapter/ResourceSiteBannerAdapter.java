/*
 * Feeds a banner carousel with one image per ResourceSiteListVo. The banner library calls
 * onCreateHolder to build a bare ImageView holder, then calls onBindView to load that item's pic
 * into it through ImageLoader.
 */
package cn.elrefen.taopiapp.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.elrefen.taopiapp.data.model.ResourceSiteListVo;

import com.youth.banner.adapter.BannerAdapter;

import app.common.ImageLoader;

/**
 * 资源位轮播: one full-size picture per resource site. Clicks go through the banner's
 * OnBannerListener.
 */
public class ResourceSiteBannerAdapter extends BannerAdapter<ResourceSiteListVo, ResourceSiteBannerAdapter.ImageHolder> {

    public ResourceSiteBannerAdapter() {
        // Starts with no data list, so onBindView only runs for items handed to the adapter after
        // construction.
        super(null);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // The banner requires match_parent items.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the whole slot and trims the overflow, so pictures of any aspect ratio
        // leave no empty bands.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, ResourceSiteListVo data, int position, int size) {
        // The context is taken from the bound view itself, so the adapter keeps no Activity
        // reference of its own.
        ImageLoader.loadImage(holder.imageView.getContext(), data.getPic(), holder.imageView);
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(ImageView view) {
            super(view);
            imageView = view;
        }
    }
}
