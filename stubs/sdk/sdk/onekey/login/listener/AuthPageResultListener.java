/*
 * Stand-in for the carrier one-key phone login SDK (sdk.onekey.login): result listener.
 */
package sdk.onekey.login.listener;

public interface AuthPageResultListener {
    /**
     * @param code   result code, see OneKeyLoginSdk
     * @param result JSON text
     */
    void onAuthPageResult(int code, String result);
}
