/*
 * Wraps android.util.Log. Debug, info and warning lines print only when AppEnv reports a debug
 * build, while exceptions always print. The shared tag is "DebugLog" until init replaces it with
 * the package name.
 */
package lib.util.common;

import android.content.Context;
import android.util.Log;

import app.lib.quick.base.env.AppEnv;

/**
 * @description: 调试日志，只在调试环境输出
 */
public class DebugLog {

    /**
     * Not final, because init overwrites it; lines logged before init carry "DebugLog".
     */
    private static String tag = "DebugLog";

    /**
     * 使用包名作为日志TAG
     */
    public static void init(Context context) {
        tag = context.getPackageName();
    }

    public static void log(String msg) {
        debug(tag, msg);
    }

    /**
     * The sub-tag replaces the shared tag for this one line, so callers can filter the output by
     * their own name.
     */
    public static void log(String subTag, String msg) {
        debug(subTag, msg);
    }

    public static void debug(String msg) {
        debug(tag, msg);
    }

    public static void debug(String subTag, String msg) {
        if (AppEnv.isDebug()) {
            // String.valueOf prints a null message as the text "null".
            Log.d(subTag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        if (AppEnv.isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        if (AppEnv.isDebug()) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    /**
     * 异常总是输出
     */
    public static void logException(Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
