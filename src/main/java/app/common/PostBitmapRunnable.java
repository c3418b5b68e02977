/*
 * Runs on the main handler after SaveAndLoadRunnable posts it. It passes the decoded bitmap to the
 * caller's callback held by DownloadCallback, and does nothing when that callback is null.
 */
package app.common;

import android.graphics.Bitmap;

import app.base.core.callback.ResponseCallback;

class PostBitmapRunnable implements Runnable {
    private final SaveAndLoadRunnable saveAndLoad; // 保存并加载Runnable
    private final Bitmap bitmap; // Bitmap

    public PostBitmapRunnable(SaveAndLoadRunnable saveAndLoad, Bitmap bitmap) {
        this.saveAndLoad = saveAndLoad;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ResponseCallback callback = saveAndLoad.downloadCallback.callback;
        if (callback != null) {
            callback.onSuccessResponse(bitmap);
        }
    }
}
