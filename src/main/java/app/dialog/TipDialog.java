/*
 * Centred message dialog with a scrollable body whose window fills the screen over a transparent
 * background. The two-argument constructor loads the ad containers when given a scene code and
 * then raises the content block. setContent, setContentGravity and the button text setters work
 * only after construction, since the views are found during BaseDialog's init.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lanlelin.adunion.R;

import app.util.statusbar.StatusBarUtils;

/**
 * Two-button message dialog. Cancel maps to onCancel and confirm to onConfirm; both then
 * close.
 */
public class TipDialog extends BaseDialog {

    public TextView titleView;

    public TextView contentText;

    public TextView cancelButton;

    public TextView confirmButton;

    public View contentView;

    public TipDialog(@NonNull Activity ownerActivity) {
        super(ownerActivity, R.style.dialog_20);
    }

    @Override
    public int getLayoutId() {
        return cn.elrefen.taopiapp.R.layout.dialog_tip;
    }

    @Override
    public void configureWindow(Window window) {
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public void initViews() {
        contentView = findViewById(cn.elrefen.taopiapp.R.id.cl_content);
        titleView = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_confirm);
        // Lets the content text be scrolled when it is longer than the view can show.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void setupData() {
        //do nothing.
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any other view id is ignored and the dialog stays open.
        if (id == R.id.tv_cancel) {
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
        } else if (id == R.id.tv_confirm) {
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        }
    }

    public void setContent(CharSequence content) {
        contentText.setText(content);
    }

    public void setContentGravity(int gravity) {
        contentText.setGravity(gravity);
    }

    public void setCancelText(CharSequence cancelText) {
        StatusBarUtils.setText(cancelButton, cancelText);
    }

    public void setConfirmText(CharSequence confirmText) {
        StatusBarUtils.setText(confirmButton, confirmText);
    }

    @Override
    public void loadAd(String sceneCode) {
        super.loadAd(sceneCode);
        //因为有贴片广告，修改内容位置。
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
        // 0.4 puts the content block slightly above the middle of its constrained range.
        lp.verticalBias = 0.4f;
        contentView.setLayoutParams(lp);
    }

    public TipDialog(@NonNull Activity ownerActivity, String sceneCode) {
        super(ownerActivity, R.style.dialog_20);
        // A null or empty scene code builds the same dialog as the one-argument constructor.
        if (!TextUtils.isEmpty(sceneCode)) {
            loadAd(sceneCode);
        }
    }
}
