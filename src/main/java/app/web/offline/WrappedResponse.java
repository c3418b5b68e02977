/*
 * Adapts an android.webkit.WebResourceResponse to the smtt WebResourceResponse type. It holds the
 * platform object and forwards each getter to it, so both web view stacks can share one response
 * builder.
 */
package app.web.offline;

import androidx.annotation.RequiresApi;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.InputStream;
import java.util.Map;

public class WrappedResponse extends WebResourceResponse {

    public android.webkit.WebResourceResponse wrappedResponse;

    public WrappedResponse(android.webkit.WebResourceResponse wrappedResponse) {
        this.wrappedResponse = wrappedResponse;
    }

    public static WrappedResponse wrap(android.webkit.WebResourceResponse wrappedResponse) {
        // A null input stays null, so callers keep the meaning "do not intercept this request".
        if(wrappedResponse == null) {
            return null;
        }

        return new WrappedResponse(wrappedResponse);
    }

    @Override
    public InputStream getData() {
        return wrappedResponse.getData();
    }

    @Override
    public String getEncoding() {
        return wrappedResponse.getEncoding();
    }

    @Override
    public String getMimeType() {
        return wrappedResponse.getMimeType();
    }

    /**
     * These three getters need API 21 because the wrapped platform getters exist only from that
     * level.
     */
    @Override
    @RequiresApi(api = 21)
    public String getReasonPhrase() {
        return wrappedResponse.getReasonPhrase();
    }

    @Override
    @RequiresApi(api = 21)
    public Map<String, String> getResponseHeaders() {
        return wrappedResponse.getResponseHeaders();
    }

    @Override
    @RequiresApi(api = 21)
    public int getStatusCode() {
        return wrappedResponse.getStatusCode();
    }
}
