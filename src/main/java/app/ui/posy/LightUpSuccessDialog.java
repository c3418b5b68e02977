/*
 * Shows a full-screen, centred dialog with a colour-specific message and an optional coupon image;
 * its view fields stay null until initViews binds them, so the show*Text methods and loadCoupon
 * must be called after that, and tapping confirm reports through the inherited callback before the
 * dialog closes.
 */
package app.ui.posy;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lanlelin.adunion.R;

import app.lib.quick.base.env.AppEnv;
import app.dialog.BaseDialog;
import app.common.ImageLoader;

/**
 * <pre>
 *     desc  : 亮点成功后的提示
 * </pre>
 */
public class LightUpSuccessDialog extends BaseDialog {

    public ImageView couponImage;
    public TextView contentText;
    public TextView confirmButton;

    public LightUpSuccessDialog(@NonNull Activity context) {
        super(context, R.style.dialog_20);
    }

    @Override
    public void configureWindow(final Window window) {
        // The transparent window background means only the layout's own drawing is visible over
        // the dimmed screen.
        window.setBackgroundDrawableResource(R.color.transparent);
        final WindowManager.LayoutParams windowAttrs = window.getAttributes();
        windowAttrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowAttrs.height = ViewGroup.LayoutParams.MATCH_PARENT;
        windowAttrs.gravity = Gravity.CENTER;
        window.setAttributes(windowAttrs);
    }

    @Override
    public void initViews() {
        couponImage = findViewById(cn.elrefen.taopiapp.R.id.iv_coupon);
        contentText = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
    }

    public void showBlueText() {
        contentText.setText(AppEnv.getString(cn.elrefen.taopiapp.R.string.dialog_light_up_posy_receive_coupon_blue));
    }

    public void showGreenText() {
        contentText.setText(AppEnv.getString(cn.elrefen.taopiapp.R.string.dialog_light_up_posy_receive_coupon_green));
    }

    public void showRedText() {
        contentText.setText(AppEnv.getString(cn.elrefen.taopiapp.R.string.dialog_light_up_posy_receive_coupon_red));
    }

    /**
     * A null or empty URL hides the image entirely, so no blank slot remains; for example "" leads
     * to GONE, while a real URL is loaded through ImageLoader with the owning activity and then
     * shown.
     */
    public void loadCoupon(String image) {
        if (TextUtils.isEmpty(image)) {
            couponImage.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImage(getOwnerActivity(), image, couponImage);
            couponImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupData() {

    }

    @Override
    public int getLayoutId() {
        return cn.elrefen.taopiapp.R.layout.dialog_light_up_success;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_confirm) {
            // The inherited callback may be unset, and this check still lets the dialog close
            // without a listener.
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        }
    }
}
