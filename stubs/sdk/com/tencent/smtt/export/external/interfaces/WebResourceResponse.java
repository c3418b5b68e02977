/*
 * Stand-in for the Tencent X5 web core SDK (TBS): an X5 response is a system WebResourceResponse,
 * so what an X5 client returns can be handed straight to the system WebView.
 */
package com.tencent.smtt.export.external.interfaces;

public class WebResourceResponse extends android.webkit.WebResourceResponse {

    /**
     * An empty response; subclasses supply the data through the getters.
     */
    public WebResourceResponse() {
        super(null, null, null);
    }
}
