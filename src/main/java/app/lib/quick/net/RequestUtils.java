/*
 * Formats request data into text for logs.
 */
package app.lib.quick.net;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * Request helpers for logging.
 */
public class RequestUtils {

    /**
     * The request headers, one "name: value" per line; "" when there are none.
     */
    public static String getHeaders(Request request) {
        Headers headers = request.headers();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < headers.size(); i++) {
            // The separator goes before every entry except the first, so two headers give "A:
            // 1\nB: 2" with no trailing newline.
            if (builder.length() > 0) {
                builder.append("\n");
            }
            // Repeated header names each get their own line, in request order.
            builder.append(headers.name(i)).append(": ").append(headers.value(i));
        }
        return builder.toString();
    }
}
