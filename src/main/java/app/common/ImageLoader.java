package app.common;

import android.content.Context;
import android.widget.ImageView;

import app.lib.quick.util.tools.AppUtils;

import com.binioter.guideview.R;

/**
 * Every loader builds its options first, then returns without loading if the context is already
 * destroyed.
 */
public class ImageLoader {
    public static void loadWithPlaceholder(Context context, String url, ImageView imageView) {
        i.b.a.n.e_2 options = new i.b.a.n.e_2();
        // Sets the app launcher icon resource on the options before the load.
        options.S(R.mipmap.ic_launcher);
        if (AppUtils.isDestroyed(context)) {
            return;
        }
        i.b.a.b.t(context).h(url).a(options).r0(imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        i.b.a.n.e_2 options = new i.b.a.n.e_2();

        options.S(cn.elrefen.taopiapp.R.mipmap.morentouxiang);
        if (AppUtils.isDestroyed(context)) {
            return;
        }
        i.b.a.b.t(context).h(url).a(options).r0(imageView);
    }

    /**
     * Uses default options with no resource set, unlike the two loaders above.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        i.b.a.n.e_2 options = new i.b.a.n.e_2();
        if (AppUtils.isDestroyed(context)) {
            return;
        }
        i.b.a.b.t(context).h(url).a(options).r0(imageView);
    }
}
