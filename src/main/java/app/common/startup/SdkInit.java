/*
 * Starts third-party SDKs in a fixed order: ads, the X5 web core, one-key login, WeChat, then QQ.
 * Each step only needs the Application.
 */
package app.common.startup;

import android.app.Application;

import ads.util.AdSdkManager;
import app.common.AppUtils;
import app.common.QqShareHelper;
import app.common.WeChatShare;
import app.common.WebPreloader;
import app.util.OneKeyLoginHelper;

/**
 * 第三方SDK初始化: ad networks, X5 web core, one-key login, WeChat and QQ.
 */
public class SdkInit {

    public static void initSdks(Application application) {
        // Ads come first; their static settings are filled in before their init.
        initAdSdks(application);
        // X5 web core, then a warm-up WebView once it is ready.
        WebPreloader.initAll(application);
        OneKeyLoginHelper.initSdk(application);
        // Registers the app with WeChat.
        WeChatShare.getInstance().getApi();
        QqShareHelper.getInstance().init(application);
    }

    /**
     * Platform 6 (GroMore) also enables Pangle (1), GDT (2) and Kuaishou (7); Kuaishou is started
     * through KsAdInitializer inside AdSdkManager.init.
     */
    private static void initAdSdks(Application application) {
        AdSdkManager.gdtAppId = "YOUR_GDT_APP_ID";
        AdSdkManager.ksAppId = "YOUR_KS_APP_ID";
        AdSdkManager.channelCode = AppUtils.getUmengChannel(application);
        // 6 is the platform code named in the method comment.
        AdSdkManager.enablePlatforms(6);
        AdSdkManager.init(application);
    }
}
