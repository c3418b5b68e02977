/*
 * Keeps at most one loading dialog in a static field. show dismisses whatever is held, then builds
 * a dialog whose only content is a ProgressBar on a transparent window, shows it and stores it.
 * dismiss closes the held dialog and clears the field on the main thread, reposting itself when
 * called from another thread.
 */
package lib.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ProgressBar;

import app.lib.quick.base.env.AppEnv;

/**
 * @description: 全局加载框，同一时间只显示一个
 */
public class LoadingDialogUtils {

    private static Dialog dialog;

    /**
     * 显示加载框
     *
     * @param context    页面
     * @param cancelable 是否可按返回键取消
     */
    public static void show(Context context, boolean cancelable) {
        // A finishing page cannot host a dialog; the one already shown is replaced.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dismiss();
        Dialog loading = new Dialog(context);
        loading.setContentView(new ProgressBar(context));
        loading.setCancelable(cancelable);
        // Touches outside never close the dialog; only the back key can, and only when cancelable
        // is true.
        loading.setCanceledOnTouchOutside(false);
        if (loading.getWindow() != null) {
            loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loading.show();
        // The field is set only after show returns, so a show that throws leaves nothing behind
        // for a later dismiss.
        dialog = loading;
    }

    /**
     * 关闭加载框，可在任意线程调用
     */
    public static void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppEnv.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The page that hosted the dialog is already gone.
            }
            // The field is cleared even when dismiss threw, so the next call does not try to close
            // the same dead dialog again.
            dialog = null;
        }
    }
}
