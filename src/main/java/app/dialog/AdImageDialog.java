/*
 * Shows one ad picture in a centred window with a transparent background, 70% of the screen wide.
 * showAd builds the dialog, binds the item and shows it. bindAd stores the item and loads its
 * picture into the image view that initViews found during BaseDialog's constructor, so bindAd only
 * works after construction. Tapping the picture hands the owner activity to the item's onClick and
 * then closes; tapping the close icon only closes.
 */
package app.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.lanlelin.adunion.R;
import cn.elrefen.taopiapp.data.model.ResourceSiteListVo;

import app.common.ImageLoader;

import app.util.ScreenUtils;

public class AdImageDialog extends BaseDialog {

    public ImageView imageView;

    public ResourceSiteListVo adItem;

    public AdImageDialog(Activity ownerActivity) {
        super(ownerActivity, R.style.dialog_20);
        setCancelable(true);
    }

    @Override
    public int getLayoutId() {
        return cn.elrefen.taopiapp.R.layout.dialog_ad;
    }

    @Override
    public void configureWindow(Window window) {
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // For a 1080-pixel-wide screen this gives (int)(1080 * 0.7) = 756 pixels, while the height
        // follows the content.
        lp.width = (int) (ScreenUtils.getScreenWidth(getOwnerActivity()) * 0.7);
        window.setAttributes(lp);
    }

    @Override
    public void initViews() {
        imageView = findViewById(cn.elrefen.taopiapp.R.id.iv_content);
        findViewById(cn.elrefen.taopiapp.R.id.iv_close).setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    @Override
    public void setupData() {
    }

    public final void bindAd(ResourceSiteListVo item) {
        adItem = item;
        ImageLoader.loadImage(context, item.getPic(), imageView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == cn.elrefen.taopiapp.R.id.iv_close) {
            dismiss();
        } else if (id == cn.elrefen.taopiapp.R.id.iv_content) {
            // adItem is still null when bindAd was never called, so the tap then just closes the
            // dialog.
            if (adItem != null) {
                adItem.onClick(getOwnerActivity());
            }
            dismiss();
        }
    }

    public static void showAd(Activity ownerActivity, ResourceSiteListVo ad) {
        AdImageDialog dialog = new AdImageDialog(ownerActivity);
        dialog.bindAd(ad);
        dialog.show();
    }
}
