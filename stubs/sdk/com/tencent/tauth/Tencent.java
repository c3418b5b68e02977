/*
 * Stand-in for the Tencent QQ open SDK's entry class (com.tencent.tauth.Tencent). It plays the
 * QQ app's part: a share of an existing local image succeeds and is answered through the listener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class Tencent {
    /** Request code of a share, as seen in onActivityResult. */
    public static final int REQUEST_QQ_SHARE = 10103;
    /** req_type of an image share. */
    public static final int SHARE_TYPE_IMAGE = 5;

    private final String appId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * Creates the entry object for appId (null without one); authority names the app's
     * FileProvider, which the stand-in does not need since it reads the image path itself.
     */
    public static Tencent createInstance(String appId, Context context, String authority) {
        if (TextUtils.isEmpty(appId) || context == null) {
            return null;
        }
        return new Tencent(appId);
    }

    /**
     * Whether QQ is there to share to; the stand-in itself plays QQ, so it always is.
     */
    public boolean isQQInstalled(Activity activity) {
        return activity != null;
    }

    /**
     * Shares to QQ. An image share (req_type 5) needs imageLocalUrl to name an existing file;
     * then the listener hears onComplete, otherwise onError.
     */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        final UiError error;
        int type = params == null ? 0 : params.getInt("req_type", 0);
        if (params == null || type != SHARE_TYPE_IMAGE) {
            error = new UiError(-5, "不支持的分享类型", appId + " req_type=" + type);
        } else {
            String path = params.getString("imageLocalUrl");
            error = TextUtils.isEmpty(path) || !new File(path).isFile()
                    ? new UiError(-6, "图片不存在", path) : null;
        }
        // No QQ activity is started, so the answer is posted straight to the listener on the main
        // thread. The real SDK opens QQ and answers through onActivityResultData.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onComplete(okResponse());
                }
            }
        });
    }

    /**
     * Hands a share result that came back through onActivityResult to listener.
     *
     * @return whether the result was a QQ share result
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Only the share request code is recognised here, and RESULT_OK completes without reading
        // data. The real SDK also handles its other request codes, such as login.
        if (requestCode != REQUEST_QQ_SHARE) {
            return false;
        }
        if (listener != null) {
            if (resultCode == Activity.RESULT_OK) {
                listener.onComplete(okResponse());
            } else {
                listener.onCancel();
            }
        }
        return true;
    }

    private static JSONObject okResponse() {
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
        } catch (JSONException ignored) {
        }
        return response;
    }
}
