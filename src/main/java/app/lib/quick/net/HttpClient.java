/*
 * Owns the single OkHttpClient and turns request URLs into their final form. resolveUrl first
 * places a relative path under the base URL, then, if the app.server system property parses as a
 * URL, swaps scheme, host and port for that server's. The property is read on every call, so
 * changing it takes effect on the next request.
 */
package app.lib.quick.net;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient of the app and the URL rules of every request.
 * <p>
 * Host setting: when the system property {@code app.server} is set (e.g.
 * {@code http://127.0.0.1:8080}), the scheme, host and port of every request URL are replaced by
 * it; path and query stay. It is read on each request.
 */
public class HttpClient {

    public static final String SERVER_PROPERTY = "app.server";

    /**
     * Created by getInstance; RequestConfig forces creation at start-up.
     */
    private static HttpClient instance;

    private final OkHttpClient okHttpClient;
    private String baseUrl;

    private HttpClient() {
        // Connect 15 s, read and write 20 s each, shared by every request made through this
        // client.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Base of URLs given without scheme and host.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The URL a request goes to: a relative url is put under the base URL, then the host setting
     * applies.
     */
    public String resolveUrl(String url) {
        // HttpUrl.parse returns null for anything without a scheme and host, so only relative
        // paths are joined; with no base URL they pass through unchanged.
        if (!TextUtils.isEmpty(baseUrl) && HttpUrl.parse(url) == null) {
            // Trailing slashes of the base and leading slashes of the path are stripped so exactly
            // one slash joins them: base "h/api/" and url "/user" give "h/api/user".
            url = baseUrl.replaceAll("/+$", "") + "/" + url.replaceAll("^/+", "");
        }
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl target = HttpUrl.parse(url);
        HttpUrl serverUrl = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
        // If either URL fails to parse, for example no property set or a still-relative url, the
        // joined url is returned without the host swap.
        if (target == null || serverUrl == null) {
            return url;
        }
        // Path, query and fragment are kept. port() gives the explicit port or the scheme's
        // default, so a server without a port moves requests to that default.
        return target.newBuilder()
                .scheme(serverUrl.scheme())
                .host(serverUrl.host())
                .port(serverUrl.port())
                .build()
                .toString();
    }
}
