/*
 * Stand-in for the Tencent QQ open SDK's UI listener (com.tencent.tauth.IUiListener): hears how a QQ
 * request (here: a share) ended.
 */
package com.tencent.tauth;

public interface IUiListener {
    /**
     * @param response the answer, a JSONObject with "ret" 0
     */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
