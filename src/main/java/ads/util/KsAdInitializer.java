/*
 * Sets up KsAdSDK with the app id from AdSdkManager.ksAppId, channelCode as the app name, fixed
 * keys, and notifications and debug turned on.
 */
package ads.util;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import app.common.AppUtils;

/**
 * 快手广告初始化类
 */
public class KsAdInitializer {

    public static void initKsSdk(Context context) {
        // Other processes of the app return before init, so the SDK is set up only in the main
        // process.
        if (!AppUtils.isMainProcess(context)) {
            return;
        }
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(AdSdkManager.ksAppId)
                .appName(AdSdkManager.channelCode)
                .appKey("YOUR_KS_APP_KEY")
                .appWebKey("YOUR_KS_APP_WEB_KEY")
                .showNotification(true)
                .debug(true)
                .build());
    }
}
