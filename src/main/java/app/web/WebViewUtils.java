/*
 * Helpers for the app's web views. destroyWebView tears down a DWebView step by step.
 * handleSpecialScheme maps a URI's scheme prefix to launching an installed app by package name.
 * openWebViewActivity forwards a URL to WebViewActivity.
 */
package app.web;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.third.web.WebViewActivity;

import app.common.AppUtils;
import lib.common.base.util.toast.ToastUtil;

import wendu.dsbridge.DWebView;

/**
 * Web视图工具类
 */
public class WebViewUtils {


    /**
     * A null view is a no-op. The close-window listener and the view's parent link are dropped
     * before loading stops and the view is destroyed.
     */
    public static void destroyWebView(DWebView mWebView) {
        if (mWebView== null)return;
        mWebView.setJavascriptCloseWindowListener(null);
        mWebView.A();
        final ViewParent parent = mWebView.getParent();
        // The parent is cast to ViewGroup, so the view is assumed to sit in a ViewGroup.
        if (parent != null) {
            ((ViewGroup) parent).removeView(mWebView);
        }

        mWebView.stopLoading();
        mWebView.removeAllViewsInLayout();

        // Clearing the client keeps page events from reaching app code while the view is being
        // torn down.
        mWebView.setWebViewClient(null);

        // 关闭js
        mWebView.getSettings().setJavaScriptEnabled(false);

        mWebView.clearHistory();
        mWebView.clearView();
        mWebView.removeAllViews();

        try {
            // Any Throwable from destroy() is swallowed, so it never reaches the caller.
            mWebView.destroy();
        } catch (Throwable ex) {

        }
    }

    /**
     * 处理特殊协议
     */
    public static boolean handleSpecialScheme(Context context , String uri) {
        if (uri.startsWith("weixin://")) {//微信
            WebViewUtils.openWeChat(context);
            return true;
        } else if (uri.startsWith("mqqapi://") //QQ
                || uri.startsWith("mqq://")
                || uri.startsWith("mqqmdpass://")
                || uri.startsWith("mqqwpa://")
                || uri.startsWith("mqqopensdkapi://")
                || uri.startsWith("mqqflyticket://")
                || uri.startsWith("wtloginmqq://")
                || uri.startsWith("imto://")
                || uri.startsWith("mqqvoipivr://")
                || uri.startsWith("mqqverifycode://")
                || uri.startsWith("qqlitemqqdevlock://")
                || uri.startsWith("qapp://")) {
            // Every prefix in this list leads to the same openQq call.
            WebViewUtils.openQq(context);
            return true;
        }
        // False tells the caller the URI was not handled here, so it can load the URI normally.
        return false;
    }

    /**
     * If the package is missing, the user gets a toast and no launch is attempted. Otherwise the
     * app is started through AppUtils.launchApp.
     */
    public static void openQq(Context context) {
        String packageName = "com.tencent.mobileqq";
        if(!isInstalled(context,packageName)){
            ToastUtil.show("您未安装QQ") ;
            return;
        }
        AppUtils.launchApp(context , packageName);
    }

    /**
     * This follows the same check-then-launch path as openQq, with a different package name and
     * toast.
     */
    public static void openWeChat(Context context) {
        String packageName = "com.tencent.mm";
        if(!isInstalled(context,packageName)){
            ToastUtil.show("您未安装微信") ;
            return;
        }
        AppUtils.launchApp(context , packageName);
    }

    private static boolean isInstalled(Context context ,String packageName) {
        return AppUtils.isInstalled(context, packageName) ;
    }

    public static void openWebViewActivity(Context context , String url){
        WebViewActivity.start(context , url);
    }
}
