/*
 * Holds the per-call completion hook type; the class itself has no instances.
 */
package app.lib.quick.net;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;

/**
 * Hooks of one request call.
 */
public final class ApiCall {

    /**
     * Private constructor keeps this a pure namespace.
     */
    private ApiCall() {
    }

    /**
     * Told once when a call ends, after the listener was handed its answer; runs on the OkHttp
     * thread.
     */
    public interface CompletionListener {
        void onComplete(ResponseBean responseBean);
    }
}
