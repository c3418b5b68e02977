/*
 * Wraps one private SharedPreferences file that holds login state, account code, per-account
 * strings, daily dialog marks and a few flags. Every accessor goes through prefs, which falls back
 * to AppEnv's context when passed null, so AppEnv.init must run before any call. Writes use apply,
 * so they are asynchronous and a failed write is not reported.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.lib.quick.base.env.AppEnv;

/**
 * @description: 用户相关的本地存储（登录状态、账号、弹窗与提示标记）
 */
public class UserPrefs {

    private static final String PREFS_NAME = "user_prefs";

    /**
     * A null context is replaced by the application context, which is why the no-argument
     * accessors pass null.
     */
    private static SharedPreferences prefs(Context context) {
        Context ctx = context != null ? context : AppEnv.getContext();
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 接口返回的最大 version_time，未记录时为 0
     */
    public static long getLastVersionTime() {
        return prefs(null).getLong("last_version_time", 0L);
    }

    public static void setLastVersionTime(long time) {
        prefs(null).edit().putLong("last_version_time", time).apply();
    }

    public static boolean isLogined(Context context) {
        return prefs(context).getBoolean("logined", false);
    }

    public static void setLogined(Context context, boolean logined) {
        prefs(context).edit().putBoolean("logined", logined).apply();
    }

    public static String getAccountCode(Context context) {
        return prefs(context).getString("account_code", "");
    }

    public static void setAccountCode(Context context, String accountCode) {
        prefs(context).edit().putString("account_code", accountCode).apply();
    }

    /**
     * 按当前账号存取的字符串（换账号后互不可见）
     */
    public static String getPhoneScopedString(Context context, String key) {
        // The key is prefixed with the current account code, for example account "A1" and key "k"
        // read "A1_k", so values saved under one account are not found after switching.
        return prefs(context).getString(getAccountCode(context) + "_" + key, "");
    }

    public static void setPhoneScopedString(Context context, String key, String value) {
        // Reads the account code at write time, so setAccountCode must already hold the new
        // account before scoped values are saved for it.
        prefs(context).edit().putString(getAccountCode(context) + "_" + key, value).apply();
    }

    /**
     * 资源位弹窗今天是否还没显示过
     */
    public static boolean isTodayNeedShowDialog(Context context, int siteType, String siteId) {
        // True unless the stored date for this slot equals today's date, so a slot never shown and
        // one last shown on an earlier day both return true.
        return !today().equals(prefs(context).getString(dialogKey(siteType, siteId), ""));
    }

    /**
     * 记下资源位弹窗今天已显示
     */
    public static void clearTodayShowDialog(Context context, int siteType, String siteId) {
        // Stores today's date rather than deleting anything, which makes isTodayNeedShowDialog
        // false until the local date changes.
        prefs(context).edit().putString(dialogKey(siteType, siteId), today()).apply();
    }

    private static String dialogKey(int siteType, String siteId) {
        // siteType 3 and siteId "a1" give "site_dialog_3_a1".
        return "site_dialog_" + siteType + "_" + siteId;
    }

    private static String today() {
        // Formats the current device date as year-month-day; a new formatter per call avoids
        // sharing SimpleDateFormat across threads.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static boolean getLocalAdEnabled(boolean defaultValue) {
        return prefs(null).getBoolean("local_ad_enabled", defaultValue);
    }

    public static void setLocalAdEnabled(boolean enabled) {
        prefs(null).edit().putBoolean("local_ad_enabled", enabled).apply();
    }

    /**
     * 邀请好友红点，点过一次后不再显示
     */
    public static boolean isShowInviteTip() {
        // Defaults to true, so the tip shows until clearShowInviteTip has been called once.
        return prefs(null).getBoolean("show_invite_tip", true);
    }

    public static void clearShowInviteTip() {
        prefs(null).edit().putBoolean("show_invite_tip", false).apply();
    }
}
