/*
 * Two-button dialog with a title and link-capable content that reports the user's choice through
 * its own Callback interface. The constructor inflates the layout and binds the views immediately,
 * so the text setters work right after construction and before show. Since it is not cancelable,
 * back presses and outside touches do not close it, and one of the two buttons is the only way
 * out.
 */
package app.ui.privacy;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lanlelin.adunion.R;

import app.util.SafeLinkMovementMethod;
import app.util.ScreenUtils;

public class PrivacyDialog extends Dialog implements View.OnClickListener {
    public TextView titleText;
    public View dividerView;
    public TextView contentText;
    public TextView cancelButton;
    public TextView confirmButton;
    /**
     * May stay null; onClick checks it before each call.
     */
    public Callback callback;
    public Context context;

    public PrivacyDialog(Context context) {
        super(context, R.style.dialog_20);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        setContentView(cn.elrefen.taopiapp.R.layout.dialog_privacyagreement);
            setCancelable(false);
            getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent
            ); // 背景透明
            WindowManager.LayoutParams windowAttrs = getWindow().getAttributes();
            windowAttrs.gravity = Gravity.CENTER; // 显示在中间
            windowAttrs.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应
            // The width is 80% of the screen, truncated by the int cast; for example, 1080 px
            // gives 864 px.
            windowAttrs.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8); // 宽度为屏幕宽度80%
            getWindow().setAttributes(windowAttrs);

            // 找到视图
            titleText = findViewById(R.id.tv_title);
            contentText = findViewById(R.id.tv_content);
            cancelButton = findViewById(R.id.tv_cancel);
            confirmButton = findViewById(R.id.tv_confirm);
            cancelButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
            // Makes link spans inside the content text respond to taps.
            contentText.setMovementMethod(new SafeLinkMovementMethod(context));

            dividerView = findViewById(R.id.tv_divider);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setCancelText(CharSequence text) {
        cancelButton.setText(text);
    }

    public void setConfirmText(CharSequence text) {
        confirmButton.setText(text);
    }

    public void setContentText(CharSequence text) {
        contentText.setText(text);
    }

    public void setTitleText(CharSequence text) {
        titleText.setText(text);
    }


    @Override
    public void onClick(View v) {
        final int vId = v.getId();
        // Each button dismisses this dialog before the callback runs, so the callback is free to
        // open the next dialog.
        if (vId == R.id.tv_cancel) {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        } else if (vId == R.id.tv_confirm) {
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        }
    }

    public interface Callback {
        void onCancel();

        void onConfirm();
    }

}
