/*
 * Stand-in for the carrier one-key phone login SDK (sdk.onekey.login): result listener.
 */
package sdk.onekey.login.listener;

public interface LoginResultListener {
    /**
     * @param code   result code, see OneKeyLoginSdk
     * @param result JSON text
     */
    void onLoginResult(int code, String result);
}
