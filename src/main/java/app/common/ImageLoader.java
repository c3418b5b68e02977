/*
 * Loads a URL into an ImageView with Glide, and the methods differ only in placeholder: the
 * launcher icon, a default avatar, or none. Each method returns early when AppUtils.isDestroyed
 * reports the context as destroyed, so Glide.with is never given that context.
 */
package app.common;

import android.content.Context;
import android.widget.ImageView;


import com.binioter.guideview.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
    public static void load(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        // This placeholder comes from the guideview library's R class, not from the app's own
        // resources.
        options.placeholder(R.mipmap.ic_launcher);
        if (AppUtils.isDestroyed(context)) {
            return;
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions();

        options.placeholder(cn.elrefen.taopiapp.R.mipmap.morentouxiang);
        if (AppUtils.isDestroyed(context)) {
            return;
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        if (AppUtils.isDestroyed(context)) {
            return;
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
