/*
 * Copies text to the clipboard and confirms with a toast.
 */
package modules.common.base.util.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import lib.common.base.util.toast.ToastUtil;

/**
 * @description: 剪贴板工具类
 */
public class ClipboardUtil {

    /**
     * 复制文本并提示
     *
     * @param context     上下文
     * @param text        文本
     * @param successText 复制成功的提示，为空时不提示
     */
    public static void copy(Context context, String text, String successText) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        // ToastUtil.show returns early on empty text, so a null or empty successText copies
        // silently. The toast uses AppEnv's context, not the context passed in.
        ToastUtil.show(successText);
    }

    /**
     * 复制文本
     *
     * @param showToast 是否提示“复制成功”
     */
    public static void copy(Context context, String text, boolean showToast) {
        // true maps to the fixed "复制成功" text, and false maps to null, which shows nothing.
        copy(context, text, showToast ? "复制成功" : null);
    }
}
