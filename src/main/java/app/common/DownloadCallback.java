package app.common;

import android.app.Activity;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;

import app.base.core.callback.ResponseCallback;
import lib.core.dialog.LoadingDialogUtils;
import lib.util.thread.ThreadPool;

/**
 * @description: 下载回调
 */
final class DownloadCallback implements ResponseCallback {
    final Activity activity; // 上下文
    final String cacheKey; // 缓存key
    final String url; // 图片地址
    final String qrContent; // 二维码内容
    final ResponseCallback callback; // 回调

    DownloadCallback(final Activity activity, String cacheKey, String url, final String qrContent, final ResponseCallback callback) {
        this.activity = activity;
        this.cacheKey = cacheKey;
        this.url = url;
        this.qrContent = qrContent;
        this.callback = callback;
    }

    public void onSuccessResponse(Object result) {
        // Saving and decoding run on the thread pool. An error closes the dialog and is passed on
        // to callback.
        LoadingDialogUtils.dismiss();
        ThreadPool.getInstance().execute(new SaveAndLoadRunnable(this, result));
    }

    @Override
    public void onErrorResponse(ResponseBean error) {
        LoadingDialogUtils.dismiss();
        if (callback != null) {
            callback.onErrorResponse(error);
        }
    }
}
