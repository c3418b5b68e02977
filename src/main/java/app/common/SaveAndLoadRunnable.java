/*
 * Runs on the ThreadPool after DownloadCallback succeeds. It writes the downloaded stream to the
 * cache, decodes the saved file and merges a QR code when qrContent is set. It then posts the
 * bitmap to the main handler for PostBitmapRunnable.
 */
package app.common;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.lib.quick.base.env.AppEnv;
import lib.util.common.FileUtils;
import lib.util.image.ImageUtil;

import java.io.InputStream;

/**
 * 保存并加载Runnable
 */
class SaveAndLoadRunnable implements Runnable {
    private final Object response; // 响应
    final DownloadCallback downloadCallback; // 下载回调

    SaveAndLoadRunnable(DownloadCallback downloadCallback, Object response) {
        this.downloadCallback = downloadCallback;
        this.response = response;
    }

    @Override
    public void run() {
        // The request ran in stream mode, so the response is the body InputStream; saveStream
        // closes it.
        InputStream body = (InputStream) response;

        AppUtils.saveStream(downloadCallback.activity, downloadCallback.cacheKey, downloadCallback.url, body);
        // The path is read back because saveStream records it only after a complete write. If the
        // file does not exist, nothing is posted and the caller's callback is not called.
        String address = UserPrefs.getPhoneScopedString(downloadCallback.activity, downloadCallback.cacheKey);
        if (FileUtils.exists(address)) {
            Bitmap bitmap = ImageUtil.decodeFile(address);

            // With no QR content no QR code is merged, and the saved file stays as downloaded.
            if (!TextUtils.isEmpty(downloadCallback.qrContent)) {
                bitmap = AppUtils.processBitmap(address, bitmap, downloadCallback.qrContent);
            }
            AppEnv.getHandler().post(new PostBitmapRunnable(this, bitmap));
        }
    }
}
