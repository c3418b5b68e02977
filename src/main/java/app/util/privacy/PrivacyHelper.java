/*
 * Gates an action behind a per-scene consent dialog and keeps the agreement in preferences keyed
 * by sceneId. If the scene is already agreed, the callback fires at once, in the same call;
 * otherwise the agreement dialog is shown. Declining leads to an exit prompt, where "think again"
 * re-shows the agreement dialog and the exit button calls AppManager.exitApp, so the cycle repeats
 * until the user agrees or exits. onSuccessResponse receives the sceneId and is called only on
 * agreement.
 */
package app.util.privacy;

import android.content.Context;
import android.text.Html;

import app.base.core.callback.ResponseCallback;
import app.ui.privacy.PrivacyDialog;
import app.common.AppManager;
import app.common.AppUtils;
import core.util.common.PrefsHelper;

/**
 * 协议及隐私政策弹框辅助类
 */
public class PrivacyHelper {
    /**
     * 展示隐私协议Dialog(如果用户未同意首先展示)
     *
     * @param context       上下文
     * @param privacyUrl    隐私政策地址
     * @param agreementUrl  用户协议地址
     * @param callback      回调(用户同意后返回)
     */
    public static void requestPrivacyConsent(final Context context, final String sceneId, String privacyUrl, String agreementUrl, final ResponseCallback callback) {
        // The callback must be non-null, because both branches end up invoking it.
        final boolean isAgreed = PrefsHelper.isAgreed(context, sceneId);
        if (isAgreed) {
            callback.onSuccessResponse(sceneId);
        } else {
            showPrivacyDialog(context, sceneId, privacyUrl, agreementUrl, callback);
        }
    }

    /**
     * 展示隐私政策弹框
     * @param context       上下文
     * @param privacyUrl    隐私政策地址
     * @param agreementUrl  用户协议地址
     * @param callback      回调(用户同意后返回)
     */
    public static void showPrivacyDialog(final Context context, final String sceneId, final String privacyUrl, final String agreementUrl, final ResponseCallback callback) {
        final PrivacyDialog dialog = new PrivacyDialog(context);
        dialog.setTitleText("用户协议及隐私政策");
        // The arguments are filled in the order app name, agreementUrl, privacyUrl, so the first
        // link is the user agreement and the second is the privacy policy; a null URL is formatted
        // as the text "null".
        String source = String.format("尊敬的%s用户：我们尊重并保护您的个人隐私，为保障您的权益，请在注册登录前完整阅读并充分理解" +
                "<a href=\"%s\">《用户协议》</a>和<a href=\"%s\">《隐私政策》</a>以帮助您了解维护自己隐私权的方式，" +
                "一但您开始使用本软件服务，我们将按照上述内容中约定的权利和义务来处理您的个人信息。点击“ 同意\" " +
                "即表示您已阅读并接受上述内容之约定条款，然后我们将继续为您提供服务。", AppUtils.getAppName(context), agreementUrl, privacyUrl);
        // Html.fromHtml turns the anchors into URL spans, which the dialog's movement method makes
        // tappable.
        dialog.setContentText(Html.fromHtml(source));
        dialog.setCancelText("不同意");
        dialog.setConfirmText("同意");
        dialog.setCallback(new PrivacyDialog.Callback() {
            @Override
            public void onCancel() {
                showPrivacyDeclined(context, sceneId, privacyUrl, agreementUrl, callback);
            }

            @Override
            public void onConfirm() {
                // The callback runs before the flag is saved; once it is saved, later requests for
                // the same sceneId skip the dialog.
                callback.onSuccessResponse(sceneId);
                PrefsHelper.setAgreed(context, sceneId, true);
            }
        });
        dialog.show();
    }


    /**
     *  显示用户不同意后的操作
     *  @param context      上下文
     * @param privacyUrl    隐私政策地址
     * @param agreementUrl  用户协议地址
     * @param callback      回调(用户同意后返回)
     */
    public static void showPrivacyDeclined(Context context, String sceneId, String privacyUrl, String agreementUrl, ResponseCallback callback) {
        // Declining goes straight to the exit prompt, with the same arguments passed along so the
        // cycle can resume.
        showExitConfirm(context, sceneId, privacyUrl, agreementUrl, callback);
    }


    /**
     * 展示用是否确认退出应用的Dialog
     * @param context      上下文
     * @param privacyUrl    隐私政策地址
     * @param agreementUrl  用户协议地址
     * @param callback      回调(用户同意后返回)
     */
    public static void showExitConfirm(final Context context, final String sceneId, final String privacyUrl, final String agreementUrl, final ResponseCallback callback) {
        PrivacyDialog dialog = new PrivacyDialog(context);
        dialog.setTitleText("提示");
        dialog.setContentText("非常抱歉给您带来困扰， 没有您的同意我们无法继续为您提供服务。确定退出吗？");
        dialog.setCancelText("退出应用");
        dialog.setConfirmText("我再想想");
        dialog.setCallback(new PrivacyDialog.Callback() {
            @Override
            public void onCancel() {
                // The "exit app" button is wired to onCancel, so choosing it ends the app instead
                // of reporting back.
                AppManager.getInstance().exitApp();
            }

            @Override
            public void onConfirm() {
                // Each round builds a new PrivacyDialog, and the previous one has already been
                // dismissed by its own click handler.
                onPrivacyReviewed(context, sceneId, privacyUrl, agreementUrl, callback);
            }
        });
        dialog.show();
    }


    /**
     * 重新阅读协议与隐私政策
     * @param context      上下文
     * @param privacyUrl    隐私政策地址
     * @param agreementUrl  用户协议地址
     * @param callback      回调(用户同意后返回)
     */
    public static void onPrivacyReviewed(Context context, String sceneId, String privacyUrl, String agreementUrl, ResponseCallback callback) {
        showPrivacyDialog(context, sceneId, privacyUrl, agreementUrl, callback);
    }
}
