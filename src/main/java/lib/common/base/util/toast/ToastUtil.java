/*
 * Shows short toasts from any thread. Every public method ends in show, which drops empty text and
 * switches to the application context. show then runs showNow on the main thread, where the single
 * static toast is cancelled and replaced.
 */
package lib.common.base.util.toast;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.lib.quick.base.env.AppEnv;

/**
 * @description: Toast工具类，可在任意线程调用
 */
public class ToastUtil {

    private static Toast toast;

    public static void show(String message) {
        show(AppEnv.getContext(), message);
    }

    public static void show(Context context, final String message) {
        // Empty text shows nothing. Off the main thread the toast is posted to the main handler.
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }
        // The application context outlives the page, so a toast posted from a background thread
        // does not hold on to a page that has closed.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(appContext, message);
        } else {
            AppEnv.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    showNow(appContext, message);
                }
            });
        }
    }

    /**
     * The four level methods all show the same plain short toast; only their names differ.
     */
    public static void showSuccess(String message) {
        show(message);
    }

    public static void showInfo(String message) {
        show(message);
    }

    public static void showWarning(String message) {
        show(message);
    }

    public static void showError(String message) {
        show(message);
    }

    private static void showNow(Context context, String message) {
        // A new toast replaces the one still on screen.
        if (toast != null) {
            // The static toast is read and written only in showNow, which always runs on the main
            // thread.
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
