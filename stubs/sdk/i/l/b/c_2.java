/*
 * Stand-in for the Tencent QQ open SDK (obfuscated name of its UI listener): hears how a QQ
 * request (here: a share) ended.
 */
package i.l.b;

import com.tencent.tauth.UiError;

public interface c_2 {
    /**
     * @param response the answer, a JSONObject with "ret" 0
     */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
