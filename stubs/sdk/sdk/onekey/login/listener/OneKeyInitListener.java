/*
 * Stand-in for the carrier one-key phone login SDK (sdk.onekey.login): result listener.
 */
package sdk.onekey.login.listener;

public interface OneKeyInitListener {
    /**
     * @param code   result code, see OneKeyLoginSdk
     * @param result JSON text
     */
    void onInitResult(int code, String result);
}
