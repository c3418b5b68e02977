/*
 * Holds three unrelated helpers: clearing the clipboard, reading it through a ResponseCallback,
 * and an MD5 text digest. readClipboard answers at once on the calling thread. It uses
 * onErrorResponse only when the clipboard service is missing.
 */
package lib.util.system;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.base.core.callback.ResponseCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;

/**
 * @description: 系统工具类（剪贴板、摘要）
 */
public class SystemUtils {

    /**
     * 清空剪贴板
     */
    public static void clearClipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Clearing puts an empty plain-text clip in place rather than removing the clip.
            cm.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    /**
     * 读取剪贴板文本，成功时把文本（String）交给onSuccessResponse，剪贴板为空时为null
     */
    public static void readClipboard(Activity activity, ResponseCallback callback) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            ResponseBean error = new ResponseBean();
            error.setErrorDesc("clipboard unavailable");
            callback.onErrorResponse(error);
            return;
        }
        String text = null;
        ClipData clip = cm.getPrimaryClip();
        // Only the first item is read, and coerceToText also turns a URI or intent item into text.
        // A missing or empty clip passes null to onSuccessResponse.
        if (clip != null && clip.getItemCount() > 0) {
            CharSequence value = clip.getItemAt(0).coerceToText(activity);
            text = value == null ? null : value.toString();
        }
        callback.onSuccessResponse(text);
    }

    /**
     * MD5（32位小写十六进制）
     */
    public static String hash(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive, and %032x pads leading zeros, so a digest that
            // starts with zero bytes still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // The fallback is the decimal String.hashCode, which has a different form from the hex
            // digest. A null value throws before either result is made.
            return String.valueOf(value.hashCode());
        }
    }
}
