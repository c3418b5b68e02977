/*
 * Shows a full-screen result dialog on a transparent window, with an image loaded from a path and
 * a description text. Callers fill it through loadContentImage and setDescText, which write into
 * views that initViews looks up, so those setters need the layout bound first.
 */
package app.collect.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanlelin.adunion.R;

import app.common.ImageLoader;
import app.dialog.BaseDialog;

/**
 * Result dialog with two exits: close only dismisses, while next reports onRightClick first.
 */
public class CardSuccessDialog extends BaseDialog {

    public ImageView contentImage;

    public TextView descText;

    public CardSuccessDialog(Activity activity) {
        super(activity, R.style.dialog_40);
    }

    public void loadContentImage(String imagePath) {
        // ImageLoader does the loading, using the dialog's context and the contentImage view found
        // in initViews.
        ImageLoader.loadImage(context, imagePath, contentImage);
    }

    public void setDescText(CharSequence text) {
        descText.setText(text);
    }

    @Override
    public int getLayoutId() {
        return cn.elrefen.taopiapp.R.layout.dialog_collectcard_success;
    }

    /**
     * No default content here; the image and text keep what the layout gives them until the
     * setters run.
     */
    @Override
    public void setupData() {
    }

    @Override
    public void configureWindow(Window window) {
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void initViews() {
        findViewById(cn.elrefen.taopiapp.R.id.tv_close).setOnClickListener(this);
        contentImage = findViewById(cn.elrefen.taopiapp.R.id.iv_content);
        descText = findViewById(cn.elrefen.taopiapp.R.id.tv_desc);
        findViewById(cn.elrefen.taopiapp.R.id.tv_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two cases differ only in reporting onRightClick; both dismiss, and with a null
        // callback next behaves just like close.
        switch (v.getId()) {
            case cn.elrefen.taopiapp.R.id.tv_close:
                dismiss();
                break;
            case cn.elrefen.taopiapp.R.id.tv_next:
                if (callback != null) {
                    callback.onRightClick();
                }
                dismiss();
                break;
        }
    }
}
