/*
 * Keeps per-SDK ad display state in preferences through PrefsHelper and turns ad SDK error codes
 * into toasts. Each sdkId has two counters, keyed by the ShowCountKeys prefixes plus the id, and a
 * last-show time stored under "ShowAdLastTimeKey-" plus the id. The static helpers read, increment
 * and reset these, so the same sdkId string must be used in every call for one SDK. The
 * handle*Error methods show a fixed toast for known codes and do nothing for others.
 */
package ads.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.lib.quick.base.env.AppEnv;
import core.util.keys.ShowCountKeys;
import lib.util.common.DebugLog;
import core.util.common.PrefsHelper;
import lib.common.base.util.toast.ToastUtil;

/**
 * 广告帮助类
 */

public class AdUtils {
    public static int getShowCount(Context ctx, String sdkId) {
        // The key is the show-count prefix joined to sdkId. incrementShowCount and resetShowCount
        // write this same key, so all three stay in step.
        return PrefsHelper.getInt(ctx, ShowCountKeys.getShowCountPrefix() + sdkId);
    }

    public static int getOtherShowCount(Context ctx, String sdkId) {
        // This counter is kept apart from getShowCount: it has the same sdkId but a different
        // prefix, so resetting one leaves the other as it was.
        return PrefsHelper.getInt(ctx, ShowCountKeys.getOtherShowCountPrefix() + sdkId);
    }

    public static long getLastShowTime(Context ctx, String sdkId) {
        // The key is fixed text plus the id. For example, sdkId "s1" reads ShowAdLastTimeKey-s1,
        // the same key setLastShowTime writes.
        return PrefsHelper.getLong(ctx, "ShowAdLastTimeKey-" + sdkId);
    }

    public static void setImmersiveMode(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The field is assigned, not combined, so any other system UI flags already in these
        // params are replaced by hide-navigation alone.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(params);
    }

    public static void resetShowCount(Context ctx, String sdkId) {
        PrefsHelper.putInt(ctx, ShowCountKeys.getShowCountPrefix() + sdkId, 0);
    }

    public static void resetOtherShowCount(Context ctx, String sdkId) {
        PrefsHelper.putInt(ctx, ShowCountKeys.getOtherShowCountPrefix() + sdkId, 0);
    }

    public static void incrementShowCount(Context ctx, String sdkId) {
        // The count is read first and then written back plus one; a stored count of 2 becomes 3.
        PrefsHelper.putInt(ctx, ShowCountKeys.getShowCountPrefix() + sdkId, getShowCount(ctx, sdkId) + 1);
    }

    public static void incrementOtherShowCount(Context ctx, String sdkId) {
        PrefsHelper.putInt(ctx, ShowCountKeys.getOtherShowCountPrefix() + sdkId, getOtherShowCount(ctx, sdkId) + 1);
    }

    public static void setLastShowTime(Context ctx, String sdkId, long val) {
        PrefsHelper.putLong(ctx, "ShowAdLastTimeKey-" + sdkId, val);
    }

    public static void showDebugToast(String msg) {
        // Only debug builds show anything. The app context from AppEnv lets this run without an
        // Activity, and the text is also logged under the tag showDebugMessage.
        if (AppEnv.isDebug()) {
            Toast.makeText(AppEnv.getContext(), msg, Toast.LENGTH_SHORT).show();
            DebugLog.log("showDebugMessage", msg);
        }
    }

    public static void handleTtError(int code, String message) {
        // These toasts show in every build type, unlike showDebugToast; codes not listed here
        // produce nothing.
        switch (code) {
            case 40006:
                ToastUtil.show("T-ID不合法");
                break;

            case 40019:
                ToastUtil.show("T-类型不匹配");
                break;

            case 40020:
                ToastUtil.show("T-超出日请求量限制");
                break;

            case 40024:
                ToastUtil.show("T-版本过低");
                break;

            case 40026:
                ToastUtil.show("T-海外ip");
                break;

            default:
                break;
        }
    }

    /**
     * Same pattern as handleTtError: two codes get a toast, everything else is dropped.
     */
    public static void handleYbError(int code, String message) {
        switch (code) {
            case 60018:
                ToastUtil.show("YB-停止状态");
                break;

            case 60014:
                ToastUtil.show("YB-不存在");
                break;

            default:
                break;
        }
    }

    public static void handleYhError(int code, String message) {
        switch (code) {
            case 4007:
                ToastUtil.show("YH-当前设备或版本不支持");
                break;
            case 4013:
                ToastUtil.show("YH-请升级到最新版");
                break;
            case 5005:
                ToastUtil.show("YH-超过日限额");
                break;
            case 5013:
                ToastUtil.show("YH-请求过于频繁");
                break;
            case 5018:
                ToastUtil.show("YH-PosId异常");
                break;
            case 5019:
                ToastUtil.show("YH-AppId异常");
                break;
            case 5021:
                ToastUtil.show("YH-已下线");
                break;
            case 6000:
                // code 6000 carries the detailed code inside the message text
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                // The checks run in order and stop at the first substring found; a message that
                // contains none of them shows no toast.
                if (message.contains("详细码：100007")) {
                    ToastUtil.show("YH-id参数有误");
                } else if (message.contains("详细码：100133")) {
                    ToastUtil.show("YH-无效id");
                } else if (message.contains("详细码：100135")) {
                    ToastUtil.show("YH-冻结");
                } else if (message.contains("详细码：106001")) {
                    ToastUtil.show("YH-不存在");
                } else if (message.contains("详细码：107000")) {
                    ToastUtil.show("YH-信息为空");
                } else if (message.contains("详细码：107041")) {
                    ToastUtil.show("YH-需更新");
                } else if (message.contains("详细码：109511")) {
                    ToastUtil.show("YH-暂时异常");
                } else if (message.contains("详细码：112001")) {
                    ToastUtil.show("YH-请稍后重试");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps the numeric platform id to a display name. Any value outside 1 to 7 returns "Unknown".
     */
    public static String getPlatformName(int platform) {
        if (platform == 4) {
            return "灰度平台";
        }

        if (platform == 3) {
            return "风灵";
        }
        if (platform == 1) {
            return "穿山甲";
        }
        if (platform == 2) {
            return "优量汇";
        }
        if (platform == 5) {
            return "优量宝";
        }
        if (platform == 6) {
            return "穿山甲联盟";
        }
        if (platform == 7) {
            return "快手";
        }
        return "Unknown";
    }

}
