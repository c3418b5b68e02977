/*
 * Shows a non-cancelable full-screen confirm dialog with a title text, a title image, a content
 * image loaded from a path and two buttons. Setters fill these after initViews has bound the
 * views, and showRightButtonOnly reduces the dialog to a single action. Each of the three exits
 * reports to the callback, if one is set, before dismissing: left as onLeftClick, right as
 * onRightClick, and close as an event.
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

public class ConfirmCollectCardDialog extends BaseDialog {
    public TextView titleView;
    public ImageView titleImage, contentImage;
    public TextView rightButton, leftButton;

    public ConfirmCollectCardDialog(Activity activity) {
        super(activity, R.style.dialog_40);
        // Back presses and outside taps cannot dismiss it, so the handled views in onClick are the
        // only way out.
        setCancelable(false);
    }

    public void loadContentImage(String imagePath) {
        ImageLoader.loadImage(context, imagePath, contentImage);
    }

    public void showRightButtonOnly() {
        // The left button uses GONE rather than INVISIBLE, so it gives up its space in the layout.
        rightButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.GONE);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleImage(int imgRes) {
        titleImage.setImageResource(imgRes);
    }

    @Override
    public int getLayoutId() {
        return cn.elrefen.taopiapp.R.layout.dialog_confirm2_collectcard;
    }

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
        titleView = findViewById(R.id.tv_title);
        findViewById(cn.elrefen.taopiapp.R.id.iv_close).setOnClickListener(this);
        titleImage = findViewById(cn.elrefen.taopiapp.R.id.iv_title);
        contentImage = findViewById(cn.elrefen.taopiapp.R.id.iv_content);
        // The ids map to sides: the blue view is the left button and the yellow view the right
        // one, and onClick depends on this pairing.
        leftButton = findViewById(cn.elrefen.taopiapp.R.id.tv_blue);
        rightButton = findViewById(cn.elrefen.taopiapp.R.id.tv_yellow);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case cn.elrefen.taopiapp.R.id.tv_blue:
                if (callback != null) {
                    callback.onLeftClick();
                }
                dismiss();
                break;
            case cn.elrefen.taopiapp.R.id.tv_yellow:
                if (callback != null) {
                    callback.onRightClick();
                }
                dismiss();
                break;

            // Close goes through onEvent("close"), not onLeftClick, so callers can tell it apart
            // from the left button.
            case cn.elrefen.taopiapp.R.id.iv_close:
                if (callback != null) {
                    callback.onEvent("close");
                }
                // This is the last case, so the missing break changes nothing.
                dismiss();
        }
    }

    public void setRightButtonText(CharSequence rightButtonText) {
        rightButton.setText(rightButtonText);
    }
}
