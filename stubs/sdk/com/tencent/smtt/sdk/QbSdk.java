/*
 * Stand-in for the Tencent X5 web core SDK (TBS): no X5 core is shipped here, so start-up reports
 * the core as ready and the views as running on the system WebView.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    /**
     * Callbacks of {@link #initX5Environment(Context, PreInitCallback)}.
     */
    public interface PreInitCallback {
        void onCoreInitFinished();

        /**
         * @param isX5Core true when pages run on the X5 core, false when they run on the system
         *                 WebView
         */
        void onViewInitFinished(boolean isX5Core);
    }

    /**
     * Starts the web environment. Like the SDK it returns at once and answers later on the main
     * thread: first the core, then the views, which always run on the system WebView here.
     */
    public static void initX5Environment(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCoreInitFinished();
                    callback.onViewInitFinished(false);
                }
            }
        });
    }
}
