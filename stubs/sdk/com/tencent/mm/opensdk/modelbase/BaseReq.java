// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk); it plays the WeChat app, see WXAPIFactory.
package com.tencent.mm.opensdk.modelbase;

/**
 * A request the app sends to WeChat.
 */
public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
