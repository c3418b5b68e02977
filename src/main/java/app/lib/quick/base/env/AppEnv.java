/*
 * Static holder of the application context, a main-thread Handler, build settings and the
 * not-logged-in hooks. init must run first because the resource getters, UserPrefs and WeChatShare
 * read the stored context. The server's unauthorized answer reaches pages through the listener
 * list, whose built-in entry forwards to the single LoginExpiredCallback.
 */
package app.lib.quick.base.env;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.common.AppManager;
import cn.elrefen.taopiapp.R;

/**
 * @description: App运行环境（全局Context、主线程Handler、资源读取、调试开关、未登录回调）
 */
public class AppEnv {

    /** 列表空页面图片（暂无图片素材，用浅灰色块） */
    public static int defaultEmptyImageRes = R.color.gray_line;
    /** 无网络时列表空页面图片（用深灰色块，与无数据区分） */
    public static int offlineEmptyImageRes = R.color.gray_999;

    private static Context context;
    /**
     * Created at class load on the main looper, so getHandler is usable even before init, which
     * creates a new one.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static boolean debugEnabled;
    private static String channel = "";
    private static String buildTime = "";
    /**
     * Only one callback is held; each setLoginExpiredCallback replaces the previous one, and null
     * leaves unauthorized answers with no effect.
     */
    private static LoginExpiredCallback loginExpiredCallback;
    /**
     * Filled only by the static block, so it always holds exactly the forwarding listener.
     */
    private static final List<OnUnauthorizedListener> unauthorizedListeners = new ArrayList<>();

    static {
        // The server's "not logged in" answer reaches the page that set a LoginExpiredCallback.
        unauthorizedListeners.add(new OnUnauthorizedListener() {
            @Override
            public void onUnauthorized() {
                // Reads the field when fired, so whichever callback is set at that moment gets the
                // event.
                if (loginExpiredCallback != null) {
                    loginExpiredCallback.onLoginExpired();
                }
            }
        });
    }

    /**
     * 未登录或登录过期（服务端返回401/1011）
     */
    public interface OnUnauthorizedListener {
        void onUnauthorized();
    }

    /**
     * 登录失效时回调
     */
    public interface LoginExpiredCallback {
        void onLoginExpired();
    }

    /**
     * 保存Application Context，创建主线程Handler
     */
    public static void init(Context ctx) {
        // Keeps the application context so no activity is held for the life of the process; falls
        // back to ctx if that returns null.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 记录Activity栈，供AppManager退出应用
     */
    public static void setup(Application application) {
        // Without this, AppManager's list stays empty and exitApp closes nothing.
        application.registerActivityLifecycleCallbacks(AppManager.getInstance());
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setBuildTime(String value) {
        buildTime = value;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static boolean isRelease() {
        return !debugEnabled;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 主线程Handler
     */
    public static Handler getHandler() {
        return handler;
    }

    /**
     * 读取字符串，有参数时按格式化字符串处理
     */
    public static String getString(int resId, Object... args) {
        if (args == null || args.length == 0) {
            // With no arguments the plain lookup is used, so a '%' in the resource text is not
            // treated as a format directive.
            return context.getString(resId);
        }
        return context.getString(resId, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static List<OnUnauthorizedListener> getUnauthorizedListeners() {
        // Returns a copy, so callers can iterate it without affecting the stored list.
        return new ArrayList<>(unauthorizedListeners);
    }

    public static void setLoginExpiredCallback(LoginExpiredCallback callback) {
        loginExpiredCallback = callback;
    }
}
