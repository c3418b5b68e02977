/*
 * Opens a URL or app scheme through an ACTION_VIEW intent and shows a toast when nothing can
 * handle it.
 */
package app.lib.quick.util.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import lib.common.base.util.toast.ToastUtil;

/**
 * @description: 通过scheme打开其它页面或应用
 */
public class LaunchUtils {

    public static void openByScheme(Context context, String url) {
        // Null or empty input does nothing and shows no message.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-activity context needs a new task, so the flag is added
        // only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("未找到可以打开的应用");
        }
    }
}
