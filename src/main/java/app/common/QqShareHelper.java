/*
 * Holds one process-wide Tencent SDK client and the listener of the latest share, so that an image
 * share started from an activity can report its result back. init has to run before shareImage,
 * which uses the client directly. onActivityResult hands the returned intent to the stored
 * listener.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import lib.common.base.util.toast.ToastUtil;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QqShareHelper {
    public static final QqShareHelper instance = new QqShareHelper();

    public static QqShareHelper getInstance() {
        return instance;
    }

    public Tencent tencent;
    public IUiListener shareListener;

    public void init(Context context) {
        if (tencent == null) {
            // Created only on the first call; later init calls, even with another context, keep
            // the first client.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context, context.getPackageName() + ".fileprovider");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }
    }

    public void shareImage(Activity activity, String imagePath, IUiListener uiListener) {
        if (!tencent.isQQInstalled(activity)) {
            ToastUtil.show("您未安装QQ哦");
            return;
        }
        // Kept so that onActivityResult routes the result to the same listener that shareToQQ
        // receives.
        this.shareListener = uiListener;
        Bundle params = new Bundle();
        params.putString("imageLocalUrl",
               imagePath);
        params.putString("appName", AppUtils.getAppName(activity));
        params.putInt("req_type",
               5);
        params.putInt("cflag", 2);
        tencent.shareToQQ(activity, params, uiListener);
    }



}
