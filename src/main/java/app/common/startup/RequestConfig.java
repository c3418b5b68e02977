/*
 * Network start-up: creates the HTTP client, begins tracking live page tags, then loads global
 * settings.
 */
package app.common.startup;

import android.app.Application;

import app.common.AppUtils;
import app.lib.quick.base.env.TagRegistry;
import app.lib.quick.net.HttpClient;

/**
 * @description: 网络初始化：请求客户端、页面标签登记，并加载全局配置
 */
public class RequestConfig {

    public static void initNetwork(Application application) {
        // Forces the singleton OkHttp client to be built now instead of on the first request.
        HttpClient.getInstance();
        // Answers reach a page only while its tag is registered (see app.common.ResponseCallback).
        application.registerActivityLifecycleCallbacks(TagRegistry.getInstance());
        // Called after tag tracking is registered, so pages created from now on are known before
        // global info answers can arrive.
        AppUtils.loadGlobalInfo(application);
    }
}
