/*
 * Callback for list-page requests that also receives the response envelope's code.
 */
package app.lib.quick.base.callback;

import app.base.core.callback.ResponseCallback;

/**
 * Request listener of the list pages, with a third method for the envelope code.
 */
public interface HttpCallback<T> extends ResponseCallback<T> {

    void onCodeResponse(int code, Object body);
}
