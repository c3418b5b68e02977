/*
 * Static helpers for several app flows. loadBitmapAsync either serves a cached image file or
 * downloads it in stream mode through DownloadCallback. SaveAndLoadRunnable then writes the bytes
 * with saveStream, merges an optional QR code with processBitmap and hands the bitmap back on the
 * main thread. loadGlobalInfo fetches the app and business configs into AppDataHolder, and the
 * balance builders read the user from there. startLogin registers an auth callback that turns the
 * returned code into a third-party login. The remaining helpers format times, parse clipboard
 * text, open URLs and query the package manager or the process state.
 */
package app.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.AppGlobalInfoDto;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.BusinessGlobalInfoDto;
import cn.elrefen.taopiapp.data.model.PageBean;
import cn.elrefen.taopiapp.data.model.ParamDataDto;
import cn.elrefen.taopiapp.data.model.ParameterDto;
import cn.elrefen.taopiapp.data.model.UserDto;

import com.google.android.material.tabs.TabLayout;

import account.api.AccountApi;
import app.dispatch.ResponseDispatcher;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.api.AppApi;
import app.api.InviteApi;

import app.base.core.callback.ResponseCallback;
import lib.core.dialog.LoadingDialogUtils;
import app.lib.quick.base.env.AppEnv;
import core.http.HttpRequest;
import lib.util.common.CacheDirUtils;
import lib.util.common.DebugLog;
import lib.util.common.FileUtils;
import lib.util.common.ManifestUtils;
import lib.util.common.TimeParser;
import lib.common.base.util.toast.ToastUtil;
import lib.util.image.ImageUtil;
import lib.util.system.SystemUtils;
import lib.util.time.ServerTime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: App工具类
 */
public class AppUtils {

    /**
     * Empty body; WebPreloader.initSecondary calls it as part of initAll.
     */
    public static void noopInit(Context context) {
    }

    /**
     * 保存流到文件
     *
     * @param context  上下文
     * @param fileName 文件名
     * @param address  文件地址
     * @param in       输入流
     */
    public static void saveStream(Context context, String fileName, String address, InputStream in) {
        // Package-visible entry used from SaveAndLoadRunnable. It writes the stream into the
        // download cache and records the file path under fileName.
        saveStreamToFile(context, fileName, address, in);
    }


    /**
     * 处理Bitmap
     *
     * @param address       文件地址
     * @param currentBitmap 当前Bitmap
     * @param qrContent     二维码内容
     * @return 处理后的Bitmap
     */
    public static Bitmap processBitmap(String address, Bitmap currentBitmap, String qrContent) {
        // Entry used from SaveAndLoadRunnable, which calls it only when qrContent is not empty.
        return addQrCodeAndSave(address, currentBitmap, qrContent);
    }


    /**
     * 处理URL
     *
     * @param activity 上下文
     * @param url      URL
     */
    public static void handleUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) return;
        // 处理APP自定义远程跳转场景
        if (url.startsWith(getAppScheme(activity) + "://")) {
            // A link in the app's own scheme is only cleared from the clipboard here; nothing is
            // opened.
            SystemUtils.clearClipboard(activity);
            // 处理#register|邀请码#格式
        } else if (url.contains("#register|") && url.endsWith("#")) {
            // The 10 skipped characters are the length of "#register|". Example:
            // "abc#register|XY12#" gives start 3 + 10 = 13 and end 18 - 1 = 17, so invCode is
            // "XY12".
            String invCode = url.substring(url.indexOf("#register|") + 10, url.length() - 1);
            // Both the code and the full text are sent before the clipboard is cleared. Text that
            // matches neither pattern leaves the clipboard as it is.
            AppApi.sendClipboardText(activity, invCode, url);
            SystemUtils.clearClipboard(activity);
        }
    }

    /**
     * 获取APP自定义远程跳转场景
     *
     * @param context 上下文
     * @return APP自定义远程跳转场景
     */
    public static String getAppScheme(Context context) {
        Object value = ManifestUtils.getMetaData(context, "APP_SCHEME_KEY");
        // Returns an empty string when the manifest has no such meta-data entry.
        return value == null ? "" : value.toString();
    }

    /**
     * 加载全局信息
     *
     * @param context 上下文
     */
    public static void loadGlobalInfo(Context context) {
        // Two independent requests with no order between them. Each success stores its config in
        // memory and in preferences through AppDataHolder. Errors are ignored, so the config
        // stored earlier stays in use.
        AppApi.getGlobalInfo(context, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                AppResponseDto response = (AppResponseDto) result;
                AppDataHolder.getInstance().setAppGlobalInfo((AppGlobalInfoDto) response.data);
            }

            @Override
            public void onErrorResponse(ResponseBean error) {

            }
        });
        InviteApi.getGlobalInfo(context, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                AppResponseDto response = (AppResponseDto) result;
                AppDataHolder.getInstance().setBusinessGlobalInfo((BusinessGlobalInfoDto) response.data);
            }

            @Override
            public void onErrorResponse(ResponseBean error) {

            }
        });
    }

    /**
     * 格式化剩余时间
     */
    public static String formatLeftTime(long seconds) {
        // Zero or negative seconds mean the time has run out, and the resource string is skipped.
        if (seconds <= 0) {
            return "已结束";
        }

        // Example: 90061 seconds gives day 1 and lastSeconds 3661, which formats as "1天01:01:01".
        // Below one day the day part is left out, so 3661 gives "01:01:01".
        long day = seconds / (60 * 60 * 24);
        long lastSeconds = seconds % (60 * 60 * 24);

        StringBuilder timeStr = new StringBuilder();
        if (day > 0) {
            timeStr.append(day).append("天");
        }
        timeStr.append(padTwoDigits(lastSeconds / 3600)).append(":")
                .append(padTwoDigits(lastSeconds % 3600 / 60)).append(":")
                .append(padTwoDigits(lastSeconds % 60));

        // The built string is inserted into the text_collect_left_time resource.
        return AppEnv.getString(R.string.text_collect_left_time, timeStr.toString());
    }

    /**
     * 获取剩余时间
     *
     * @param endTime 结束时间
     * @return 剩余时间
     */
    public static long getRemainingMillis(String endTime) {
        long endMillis = TimeParser.parseMillis(endTime);
        // Uses ServerTime rather than the device clock. The result is negative once endTime has
        // passed.
        return endMillis - ServerTime.getInstance().currentTimeMillis();
    }

    /**
     * 格式化时间
     *
     * @param value 时间
     * @return 格式化后的时间
     */
    private static String padTwoDigits(long value) {
        // Examples: -3 gives "00", 7 gives "07", and 125 gives "125"; values above two digits are
        // not cut.
        if (value < 0) return "00";
        if (value < 10) return "0" + value;
        return String.valueOf(value);
    }

    /**
     * 构建页面参数
     *
     * @return 分页参数
     */
    public static ParameterDto buildPageParameter() {
        // Builds a new object on every call, always for page 1 with 10 items per page.
        ParameterDto pageDto = new ParameterDto();
        PageBean pageBean = new PageBean();
        pageDto.pageQueryReq = pageBean;
        pageBean.page = 1;
        pageBean.pageSize = 10;
        return pageDto;
    }

    /**
     * 异步加载图片
     *
     * @param activity 上下文
     * @param url      图片地址
     * @param qrContent 二维码内容
     * @param cb       回调
     */
    public static void loadBitmapAsync(final Activity activity, String url, final String qrContent, final ResponseCallback cb) {
        // An empty url returns at once, and cb is never called.
        if (TextUtils.isEmpty(url)) return;
        // The cache key hashes url plus qrContent, so the same image with different QR content is
        // stored separately. The stored file already has the QR merged in.
        final String fileName = SystemUtils.hash(url + qrContent);
        // The cached path is looked up by that hash. On a hit the file is decoded on the calling
        // thread and cb is called synchronously, with no dialog and no network request.
        final String cachedPath = UserPrefs.getPhoneScopedString(activity, fileName);
        if (FileUtils.exists(cachedPath)) {
            Bitmap bitmap = ImageUtil.decodeFile(cachedPath);
            if (cb != null) {
                cb.onSuccessResponse(bitmap);
            }
            return;
        }

        LoadingDialogUtils.show(activity, false);
        HttpRequest client = HttpRequest.create();
        client.setUrl(url);
        client.setCallback(new DownloadCallback(activity, fileName, url, qrContent, cb));
        client.setTag(activity.toString());
        // Stream mode makes the success result an InputStream, which SaveAndLoadRunnable casts and
        // writes to disk. DownloadCallback closes the dialog shown above on both success and
        // error.
        client.setStream(true);
        client.execute();
    }

    /**
     * 获取渠道号
     *
     * @return 渠道号
     */
    public static String getUmengChannel(Context context) {
        Object value = ManifestUtils.getMetaData(context, "UMENG_CHANNEL");
        if (value == null) return "";
        String channel = value.toString();
        // pkgChannel comes from i.c.b.a.a_2.e. It replaces the manifest value only when the
        // manifest value equals the literal compared below and pkgChannel is not empty.
        String pkgChannel = i.c.b.a.a_2.e(context);
        if ("ByteDance".equals(channel) && !TextUtils.isEmpty(pkgChannel)) {
            return pkgChannel;
        }
        return value.toString();
    }

    /**
     * 构建余额JSON字符串
     *
     * @param types 余额类型列表
     * @return 余额JSON字符串
     */
    public static String buildBalanceJson(List<String> types) {
        JSONObject balances = new JSONObject();
        // Null or empty types give "{}".
        if (types == null || types.isEmpty()) {
            return balances.toString();
        }

        for (String type : types) {
            try {
                // Each type adds at most one key, and a repeated type writes the same key again.
                // "gold" and any unknown type add nothing. With no user, every counter is written
                // as 0.
                switch (type) {
                    case "activity":
                        // 参与活动数量
                        balances.put("activity", AppDataHolder.getInstance().getActivityNum());
                        break;
                    case "blue":
                        // 蓝色Posy碎片
                        balances.put("blue", AppDataHolder.getInstance().getAvailablePosyCount(2));
                        break;
                    case "green":
                        // 绿色Posy碎片
                        balances.put("green", AppDataHolder.getInstance().getAvailablePosyCount(3));
                        break;
                    case "red":
                        // 红色Posy碎片
                        balances.put("red", AppDataHolder.getInstance().getAvailablePosyCount(1));
                        break;
                    case "gold":
                        // 暂不处理
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return balances.toString();
    }

    /**
     * 清除用户数据
     *
     * @param context 上下文
     */
    public static void clearUserData(Context context) {
        // saveUser(null) drops the in-memory user, overwrites the stored user JSON and resets the
        // account code. The logged-in flag is then cleared.
        AppDataHolder.getInstance().saveUser(context, null);
        UserPrefs.setLogined(context, false);
        UserPrefs.setAccountCode(context, "");
    }

    /**
     * 保存流到文件
     *
     * @param context  上下文
     * @param fileName 文件名
     * @param address  文件地址
     * @param in       输入流
     */
    private static void saveStreamToFile(Context context, String fileName, String address, InputStream in) {
        // Copies the stream in 2048-byte chunks into the Downloads cache dir. The file is named
        // fileName plus the extension that FileUtils takes from address.
        byte[] buffer = new byte[2048];
        FileOutputStream out = null;
        try {
            String filePath = CacheDirUtils.getDirPath(context, "Downloads");
            String nameWithExtension = fileName + "." + FileUtils.getExtension(address);
            String fileAddress = filePath + File.separator + nameWithExtension;
            DebugLog.info("fileName: " + nameWithExtension + ",address: " + fileAddress);

            File file = new File(fileAddress);
            out = new FileOutputStream(file);
            int temp = 0;
            while ((temp = in.read(buffer)) != -1) {
                out.write(buffer, 0, temp);
            }
            out.flush();

            // The cache key is mapped to the path only after the whole stream has been written and
            // flushed. Any exception skips this step and is not passed on.
            UserPrefs.setPhoneScopedString(context, fileName, fileAddress);
        } catch (Exception e) {
        } finally {
            // Both streams are closed here, so this method consumes and closes the caller's
            // InputStream.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 叠加二维码并保存Bitmap
     *
     * @param address       文件地址
     * @param currentBitmap 当前Bitmap
     * @param qrContent     二维码内容
     * @return 叠加后的Bitmap
     */
    private static Bitmap addQrCodeAndSave(String address, Bitmap currentBitmap, String qrContent) {
        // The QR code built from qrContent is merged onto the bitmap. The result overwrites the file
        // at address, so later cache hits get the merged image.
        Bitmap qrCode = QrCodeGenerator.createQrCode(qrContent, 200);
        currentBitmap = ImageUtil.merge(currentBitmap, qrCode, 50, 50);
        ImageUtil.save(currentBitmap, address);
        return currentBitmap;
    }


    public static void setupTabColor(Context context, TabLayout tabLayout, int colorId) {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabText = new TextView(context);
              // With COMPLEX_UNIT_PX, applyDimension returns 17 unchanged, so the selected tab
              // text is 17 sp.
              tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,17,context.getResources().getDisplayMetrics()));
                tabText.setTextColor(context.getResources().getColor(colorId));
                tabText.setText(tab.getText());
                // The selected tab shows a new TextView in colorId. Unselecting removes the custom
                // view, so the tab goes back to its default view.
                tab.setCustomView(tabText);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public static void setupDefaultTabs(Context context, TabLayout tabLayout) {
        setupTabColor(context, tabLayout, cn.lanlelin.adunion.R.color.text_white);
    }


    /**
     * 填充余额
     *
     * @param data 数据
     */
    public static void fillBalance(ParamDataDto data) {
        UserDto user = AppDataHolder.getInstance().getUser();

        // With no user, data is left unchanged. Unlike buildBalanceJson, all four counters are
        // always written.
        if (user != null) {
            JSONObject balances = new JSONObject();
            // 参与活动数量
            try {
                balances.put("activity", user.getActivityNum());
                // 蓝色Posy碎片
                balances.put("blue", user.getAvailableBluePosyFragmentsCount());
                // 绿色Posy碎片
                balances.put("green", user.getAvailableGreenPosyFragmentsCount());
                // 红色Posy碎片
                balances.put("red", user.getAvailableRedPosyFragmentsCount());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            data.balanceJson = balances.toString();
            data.name = user.getNickname();
        }
    }

    /**
     * 日志，调试环境会弹窗
     */
    public static void logDebug(String log) {
        // Outside debug, the message is not shown.
        if (AppEnv.isDebug()) {
            ToastUtil.show(log);
        }
    }

    /**
     * 登录失效后重新登录（微信授权，授权结果由ResponseDispatcher分发）
     */
    public static void startLogin(Context context) {
        // The callback is registered before the auth request is sent, so the response can reach
        // it.
        ResponseDispatcher.getInstance().addCallback(LOGIN_CALLBACK);
        WeChatShare.getInstance().sendAuthRequest();
    }

    /**
     * 微信授权码用于三方登录，只用一次
     */
    private static final ResponseDispatcher.AuthCallback LOGIN_CALLBACK = new ResponseDispatcher.AuthCallback() {
        @Override
        public void onCallback(Object resp) {
            // The removal is posted to the main thread, while the login call below runs at once on
            // the current thread. The callback therefore handles the response and is then
            // unregistered.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ResponseDispatcher.getInstance().removeCallback(LOGIN_CALLBACK);
                }
            });
            // resp is cast to SendAuth.Resp, and its code is passed to thirdPartyLogin together
            // with the application context.
            AccountApi.thirdPartyLogin(AppEnv.getContext(), ((SendAuth.Resp) resp).code, null);
        }
    };

    /**
     * 用浏览器打开网页
     */
    public static void openWebUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the URL, only a warning is logged.
            DebugLog.warn("no browser for " + url);
        }
    }

    /**
     * 应用名称
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 页面是否已关闭（非Activity的Context视为未关闭）
     */
    public static boolean isDestroyed(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        // A null context counts as destroyed; any other non-Activity context counts as alive.
        return context == null;
    }

    /**
     * 是否运行在主进程
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            // If the process list can't be read, the process is taken to be the main one. The same
            // default applies when the current pid is not in the list.
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                // The main process is the one whose name equals the package name.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /**
     * 是否安装了某个应用
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 only checks that the package exists; NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开某个应用，未安装时不处理
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // No launch intent means the package is not installed or has no launcher activity, and
        // nothing happens.
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
