/*
 * Sends WeChat login and share requests through the WeChat OpenSDK. A lazily created singleton
 * owns one IWXAPI; getApi builds it from AppEnv's context and registers the app ID on first use,
 * which SdkInit triggers at start-up. Auth and share requests are only sent from here; their
 * answers return through the WeChat callback activity.
 */
package app.common;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.lib.quick.base.env.AppEnv;

/**
 * @description: 微信授权与分享。结果由微信回到 wxapi.WXEntryActivity，再经 ResponseDispatcher 分发
 */
public class WeChatShare {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Created on first getInstance; access is synchronized only for creation.
     */
    private static WeChatShare instance;

    private IWXAPI api;

    public static synchronized WeChatShare getInstance() {
        if (instance == null) {
            instance = new WeChatShare();
        }
        return instance;
    }

    /**
     * First call creates and registers the API, so AppEnv.init must have stored a context before
     * this runs.
     */
    public IWXAPI getApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(AppEnv.getContext(), APP_ID, true);
            api.registerApp(APP_ID);
        }
        return api;
    }

    /**
     * 微信授权，授权码在 SendAuth.Resp.code
     */
    public void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        // Asks for user info scope; the state value is sent with the request.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_auth";
        // The current time in milliseconds makes each request's transaction distinct so answers
        // can be matched to requests.
        req.transaction = "auth" + System.currentTimeMillis();
        getApi().sendReq(req);
    }

    /**
     * 分享图片
     *
     * @param scene SendMessageToWX.Req.WXSceneSession 好友 / WXSceneTimeline 朋友圈
     */
    public void shareImage(Bitmap bitmap, int scene) {
        // The bitmap is wrapped as-is; scene picks chat or timeline as listed in the parameter
        // doc.
        send(new WXMediaMessage(new WXImageObject(bitmap)), scene);
    }

    /**
     * 分享网页链接
     */
    public void shareWebPage(String url, String title, String description, int scene) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = description;
        send(message, scene);
    }

    private void send(WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The prefix separates share transactions from the "auth" ones made by sendAuthRequest.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        getApi().sendReq(req);
    }
}
