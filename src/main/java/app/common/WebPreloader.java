/*
 * Sets up the X5 web engine and preloads a WebView. initAll runs initSecondary, which does
 * nothing, and then starts QbSdk initialization. Once view init reports finished, warmUp builds a
 * WebView on the application context. Its client logs page load times and destroys the view 3
 * seconds after a page finishes. requestAndOpen reads the clipboard after a delay and hands the
 * text to AppUtils.handleUrl. releaseMemory clears Glide's memory cache and requests garbage
 * collection.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;

import com.bumptech.glide.Glide;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.base.core.callback.ResponseCallback;
import app.lib.quick.base.env.AppEnv;
import lib.util.common.DebugLog;
import lib.util.system.SystemUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 网页初始化
 */
public class WebPreloader {
    public static boolean x5Initialized;

    /**
     * 预加载WebView
     *
     * @param context 上下文
     */
    public static void warmUp(Context context) {
        preloadWebView(context);
    }

    /**
     * 延迟获取文本并处理跳转
     *
     * @param activity 上下文
     * @param handler  用于延迟执行的Handler
     */
    public static void requestAndOpen(final Activity activity, Handler handler) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The clipboard text goes to AppUtils.handleUrl, which acts only on the app scheme
                // or the #register| pattern. Read errors are ignored.
                SystemUtils.readClipboard(activity, new ResponseCallback() {
                    @Override
                    public void onSuccessResponse(Object result) {
                        String url = (String) result;
                        AppUtils.handleUrl(activity, url);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean failed) {

                    }
                });
            }
        }, 300); // 延迟300ms执行
    }

    public static void initAll(final Context context) {
        initSecondary(context);
        initX5Environment(context);
    }

    private static void initSecondary(final Context context) {
        AppUtils.noopInit(context);
    }

    private static void initX5Environment(final Context context) {
        long t0 = System.currentTimeMillis(); // 记录当前时间
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                DebugLog.info("onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                DebugLog.info("onViewInitFinished：" + isX5Core);
                isX5Ready(isX5Core);

                // Preloading waits for view init to finish, whether or not the X5 core is in use.
                warmUp(context);
            }
        });
        // Measures only the time spent inside the initX5Environment call itself; completion is
        // reported later through the callbacks.
        DebugLog.debug("initX5Start: " + (System.currentTimeMillis() - t0));
    }

    private static boolean isX5Ready(boolean isX5) {
        return isX5;
    }

    private static void recordEvent(Context context, String event) {

    }

    /**
     * 预加载WebView
     *
     * @param context 上下文
     */
    private static void preloadWebView(Context context) {
        final Map<String, Long> timings = new HashMap<String, Long>();
        // Wrapping the application context keeps no activity reference in the view, and the
        // wrapper's base context can later be swapped with setBaseContext.
        final WebView webView = new WebView(new MutableContextWrapper(context.getApplicationContext()), null);
        // The return value is unused. The call loads business info from preferences into
        // AppDataHolder's memory copy if it is not already there.
        AppDataHolder.getInstance().getBusinessGlobalInfo();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                timings.put(url, System.currentTimeMillis());
                super.onPageStarted(webView, url, bitmap);
            }

            public void onPageFinished(WebView view, String url) {
                // Only URLs whose start was recorded are timed. For example, a start at 1000 ms
                // and a finish at 1800 ms log 800.
                if (timings.containsKey(url)) {
                    DebugLog.warn(url + " ,preInitWebView onPageFinished Times: " + (System.currentTimeMillis() - timings.get(url)));
                }
                super.onPageFinished(webView, url);

                // 3秒后销毁预加载的WebView
                AppEnv.getHandler()
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                webView.destroy();
                            }
                        }, 3000);
            }
        });
    }

    /**
     * 释放内存
     *
     * @param context 上下文
     */
    public static void releaseMemory(Context context) {
        Glide.get(context).clearMemory();
        // System.gc and runFinalization are only requests, and the VM may ignore them.
        System.gc();
        System.runFinalization();
        Runtime.getRuntime().gc();
    }

}
