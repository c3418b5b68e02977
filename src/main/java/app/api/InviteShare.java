/*
 * Shares the user's invite page to WeChat. The invite URL is the H5 address under the key
 * invite_user from the business global info in AppDataHolder, plus the user's exclusive invite
 * code. While that info is missing the URL is null, and both entry points return without doing
 * anything. share sends the page as a link to a chat. openInviteShare opens ShareDialog and loads
 * a preview poster with the URL's QR code overlaid. Each button press loads the image again and
 * shares it to a chat or to the timeline.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import app.base.core.callback.ResponseCallback;
import app.common.AppDataHolder;
import app.common.AppUtils;
import app.common.WeChatShare;
import app.dialog.BaseDialog;
import app.dialog.ShareDialog;
import cn.elrefen.taopiapp.data.model.BusinessGlobalInfoDto;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;

/**
 * @description: 邀请好友分享到微信
 */
public class InviteShare {

    /**
     * 邀请页直接分享给微信好友
     */
    public static void share(Activity activity) {
        String url = getInviteUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The description is empty, the title is the app's name, and the scene is a single chat.
        WeChatShare.getInstance().shareWebPage(url, AppUtils.getAppName(activity), "", SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 邀请海报（分享图 + 邀请页二维码），选择好友或朋友圈
     */
    public static void openInviteShare(Activity activity) {
        BusinessGlobalInfoDto info = AppDataHolder.getInstance().getBusinessGlobalInfo();
        String url = getInviteUrl();
        // getInviteUrl returns null when info is null, so the empty check comes first and keeps
        // info.getInviteFriendSettingVo() from running on null.
        if (TextUtils.isEmpty(url) || info.getInviteFriendSettingVo() == null) {
            return;
        }
        showShareDialog(activity, info.getInviteFriendSettingVo().getShareImg(), url);
    }

    /**
     * 分享图片到微信；url 不为空时图片上叠加它的二维码
     */
    public static void showShareDialog(Context context, final String imageUrl, final String url) {
        // The cast needs an Activity; any other Context throws ClassCastException.
        final Activity activity = (Activity) context;
        final ShareDialog dialog = new ShareDialog(activity);
        dialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onLeftClick() {
                // The left button shares to a chat session; onRightClick below shares to the
                // timeline.
                sharePoster(activity, imageUrl, url, SendMessageToWX.Req.WXSceneSession);
            }

            @Override
            public void onRightClick() {
                sharePoster(activity, imageUrl, url, SendMessageToWX.Req.WXSceneTimeline);
            }
        });
        dialog.show();
        // 分享框上显示要分享的海报（带二维码）
        AppUtils.loadBitmapAsync(activity, imageUrl, url, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                dialog.setPoster((Bitmap) result);
            }

            @Override
            public void onErrorResponse(ResponseBean error) {
            }
        });
    }

    private static void sharePoster(Activity activity, String imageUrl, String url, final int scene) {
        // Each share loads the bitmap again instead of reusing the preview, so sharing does not
        // depend on the preview load; a failed load shares nothing.
        AppUtils.loadBitmapAsync(activity, imageUrl, url, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                WeChatShare.getInstance().shareImage((Bitmap) result, scene);
            }

            @Override
            public void onErrorResponse(ResponseBean error) {
            }
        });
    }

    /**
     * 邀请页地址（带本人邀请码），全局配置未加载时为空
     */
    private static String getInviteUrl() {
        BusinessGlobalInfoDto info = AppDataHolder.getInstance().getBusinessGlobalInfo();
        if (info == null || TextUtils.isEmpty(info.getH5UrlByKey("invite_user"))) {
            return null;
        }
        // For example, an H5 address "h/inv" and code "AB12" give "h/inv?inviteCode=AB12"; the
        // code is inserted as it is, without URL encoding.
        return String.format("%s?inviteCode=%s", info.getH5UrlByKey("invite_user"), AppDataHolder.getInstance().getExclusiveInviteCode());
    }
}
