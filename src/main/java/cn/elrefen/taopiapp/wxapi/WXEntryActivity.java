/*
 * Has no UI of its own. On first start and on reuse through onNewIntent alike, it passes the
 * incoming intent to the shared API from WeChatShare, names itself as the IWXAPIEventHandler, and
 * finishes at once.
 */
package cn.elrefen.taopiapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.common.WeChatShare;
import app.dispatch.ResponseDispatcher;

/**
 * WeChat returns here after an auth or share request. A successful answer goes to ResponseDispatcher:
 * to the WeChat response listeners; an auth also to the auth callbacks and the event listeners, a
 * share to the share callbacks. A failed or cancelled one goes nowhere. The screen then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatShare.getInstance().getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback rather than the one that
        // first started the screen.
        setIntent(intent);
        WeChatShare.getInstance().getApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancel or denial returns here just like any other non-OK code, so no listener is ever
        // told about a failure.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            return;
        }
        ResponseDispatcher dispatcher = ResponseDispatcher.getInstance();
        // Every successful answer reaches the general listeners first, before the type-specific
        // dispatch below.
        dispatcher.dispatchWxResponse(resp);
        if (resp instanceof SendAuth.Resp) {
            dispatcher.invokeCallbacks(resp);
            dispatcher.dispatchEvent(resp);
        } else if (resp instanceof SendMessageToWX.Resp) {
            dispatcher.dispatchWeChatShareSuccess(resp);
        }
    }
}
