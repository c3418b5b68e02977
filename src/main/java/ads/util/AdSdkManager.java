/*
 * Keeps process-wide ad settings in static fields and starts each ad SDK whose platform number has
 * been enabled. Callers must set the app ids and call enablePlatforms before init, because init
 * reads both. If no platform is enabled, init still starts the default SDK before it shows a toast
 * and throws.
 */
package ads.util;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.adunion.data.ChannelInfo;

import com.bytedance.sdk.openadsdk.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.TTAdSdkUtil;
import com.qq.e.comm.managers.GDTADManager;
import com.pelridex.sdk.WNAdConfig;
import com.pelridex.sdk.WNAdSdk;

import app.ad.video.VideoAdListener;
import lib.common.base.util.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class AdSdkManager {
    public static String gdtAppId;
    public static String wannuoAppId;
    public static String ksAppId;

    public static String userId;

    public static boolean adLogEnabled;

    public static String secret;
    public static String oaid = "";
    public static String deviceId = "";

    public static boolean debugEnabled = true;

    public static String tokenKey;

    public static String channelCode;
    public static String sdkVersion;
    public static String thirdExtra;
    public static String extraParam;
    public static String extraData;
    public static boolean extraFlag;

    public static ChannelInfo channelInfo;

    public static InitCallback initCallback;

    public static VideoAdListener videoListener;

    /**
     * Used as a set: keys are the enabled platform numbers, each value repeats its key, and only
     * containsKey is ever read.
     */
    public static Map<Integer, Integer> enabledPlatforms = new HashMap<>();

    public static void enablePlatforms(int ... platforms) {
        for(int platform : platforms) {
            // Repeated numbers do no harm, because put with an existing key just overwrites the
            // same value.
            enabledPlatforms.put(platform, platform);
            // platform 6 also enables platforms 1, 2 and 7
            if(platform == 6) {
                enabledPlatforms.put(1, 1);
                enabledPlatforms.put(2, 2);
                enabledPlatforms.put(7, 7);
            }
        }
    }

    public static void init(Context context) {
        // One of two start-ups always runs: the holder-based one when platform 6 is enabled, and
        // the utility one otherwise.
        if(isPlatformEnabled(6)) {
            TTAdManagerHolder.init(context);
        } else {
            TTAdSdkUtil.init(context);
        }
        // Each optional SDK needs both its platform enabled and a non-empty app id; if either is
        // missing, it is skipped without notice.
        if(isPlatformEnabled(2)) {
            if(!TextUtils.isEmpty(gdtAppId)) {
                GDTADManager.getInstance().initWith(context, gdtAppId);
            }
        }
        if(isPlatformEnabled(5)) {
            if(!TextUtils.isEmpty(wannuoAppId)) {
                WNAdConfig config = new WNAdConfig.Builder()
                        .setAppId(wannuoAppId)
                        .setDebug(false)
                        .setContext(context.getApplicationContext())
                        .build();
                WNAdSdk.initialize(config);
            }
        }
        if(isPlatformEnabled(7)) {
            if(!TextUtils.isEmpty(ksAppId)) {
                KsAdInitializer.initKsSdk(context);
            }
        }

        // This check runs last, so the SDK start-up above has already happened when it toasts and
        // throws.
        if(enabledPlatforms.isEmpty()) {
            ToastUtil.show("初始化必须设置支持的广告平台");
            throw new RuntimeException("初始化必须设置支持的广告平台");
        }

    }

    public static boolean isPlatformEnabled(int adPlatform) {
        // Membership alone decides; the stored value is never read.
        return enabledPlatforms.containsKey(adPlatform);
    }

    /**
     * Stores the oaid for the ad requests. The value is forwarded to the WN SDK only when platform
     * 5 is enabled and an app id is set.
     */
    public static void setOaid(String oaid) {
        AdSdkManager.oaid = oaid;
        if(isPlatformEnabled(5)) {
            if(!TextUtils.isEmpty(wannuoAppId)) {
                WNAdSdk.setOaid(oaid);
            }
        }
    }

    /**
     * Stored in initCallback; init in this class neither calls it nor reports failure through it.
     */
    public interface InitCallback {
        void onInit(Context context);
        void onInitFailed();
    }
}
