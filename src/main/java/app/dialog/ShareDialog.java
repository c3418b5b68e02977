/*
 * Bottom-anchored, full-width share sheet with WeChat friend, WeChat circle and cancel targets,
 * plus an optional poster image. It performs no sharing itself and reports the chosen target
 * through the callback's left and right click methods.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.lanlelin.adunion.R;

public class ShareDialog extends BaseDialog {


    public ShareDialog(@NonNull Activity ownerActivity) {
        // Uses the default dialog theme, while the other dialogs here pass a style.
        super(ownerActivity);
    }

    @Override
    public int getLayoutId() {
        return cn.elrefen.taopiapp.R.layout.dialog_share;
    }

    @Override
    public void configureWindow(Window window) {
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }

    @Override
    public void initViews() {
        findViewById(cn.elrefen.taopiapp.R.id.view_wechat_friend).setOnClickListener(this);
        findViewById(cn.elrefen.taopiapp.R.id.view_wechat_circle).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void setupData() {

    }

    /**
     * Shows the poster being shared above the share targets.
     */
    public void setPoster(Bitmap poster) {
        // The poster view is looked up on each call and made visible only here, so without
        // setPoster it keeps the visibility the layout gives it.
        ImageView posterView = findViewById(cn.elrefen.taopiapp.R.id.iv_poster);
        posterView.setImageBitmap(poster);
        posterView.setVisibility(View.VISIBLE);
    }

    /**
     * Friend maps to onLeftClick and circle to onRightClick. The action callback runs before
     * dismiss, so onDismiss comes after it. Clicks on any other view do nothing.
     */
    @Override
    public void onClick(View v) {
        // The base onClick is empty, so this call does not change the outcome.
        super.onClick(v);
        int id = v.getId();
        if (id == cn.elrefen.taopiapp.R.id.view_wechat_friend) {
            if (callback != null) {
                callback.onLeftClick();
            }
            dismiss();
        } else if (id == cn.elrefen.taopiapp.R.id.view_wechat_circle) {
            if (callback != null) {
                callback.onRightClick();
            }
            dismiss();
        } else if (id == R.id.tv_cancel) {
            // Cancel closes without an action callback, though onDismiss still reaches the
            // callback through BaseDialog.
            dismiss();
        }
    }
}
