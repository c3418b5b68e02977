/*
 * Reads and writes values in one private SharedPreferences file, and keeps per-scene privacy
 * consent as booleans under a fixed key prefix. Every write uses apply, so it returns before the
 * value reaches disk.
 */
package core.util.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.lib.quick.base.env.AppEnv;

/**
 * @description: SharedPreferences工具类
 */
public class PrefsHelper {

    private static final String PREFS_NAME = "app_prefs";
    private static final String AGREED_PREFIX = "privacy_agreed_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0, the same as a stored 0, and getLong behaves the same way.
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * 读取字符串，没有时返回 null
     */
    public static String getString(String key) {
        // Unlike the other methods, this uses the global app context, so reading needs no Context
        // from the caller.
        return prefs(AppEnv.getContext()).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * 是否已同意某个场景的隐私协议
     */
    public static boolean isAgreed(Context context, String sceneId) {
        // The key is the prefix plus the scene id, so a scene "login" is stored under
        // privacy_agreed_login. Unknown scenes read as not agreed, and a null id gives the key
        // privacy_agreed_null.
        return prefs(context).getBoolean(AGREED_PREFIX + sceneId, false);
    }

    public static void setAgreed(Context context, String sceneId, boolean agreed) {
        prefs(context).edit().putBoolean(AGREED_PREFIX + sceneId, agreed).apply();
    }
}
