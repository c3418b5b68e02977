/*
 * URL helpers for request hosts and a check for an active network connection.
 */
package app.lib.quick.util.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import app.lib.quick.base.env.AppEnv;

/**
 * @description: 域名配置与网络状态
 */
public class HostConfig {

    /**
     * 接口地址。占位域名由请求层统一指向实际服务器（app.server），这里原样返回
     */
    public static String resolve(String url) {
        // Returns the URL unchanged; server redirection happens in HttpClient.resolveUrl.
        return url;
    }

    /**
     * 地址中的域名
     */
    public static String getHost(String url) {
        String host = Uri.parse(url).getHost();
        // Unparseable or relative URLs have no host and yield "" instead of null.
        return host == null ? "" : host;
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworkAvailable() {
        // Before AppEnv.init there is no context, and the network is reported as unavailable.
        Context context = AppEnv.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Uses the active NetworkInfo; connected means a link exists, not that the server answers.
        return info != null && info.isConnected();
    }
}
