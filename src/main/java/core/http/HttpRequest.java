/*
 * Builds and sends one OkHttp call on the shared HttpClient; its options are mutable fields that
 * are set before sending. send puts together the URL, method, body, headers and cache policy, and
 * shows a loading dialog for a live Activity. It then enqueues a response callback that also gets
 * this object as its completion listener. When the call ends, onComplete dismisses the dialog on
 * the main thread if this request showed it.
 */
package core.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import app.base.core.callback.ResponseCallback;
import app.common.AppDataHolder;
import app.lib.quick.base.env.AppEnv;
import app.lib.quick.net.ApiCall;
import app.lib.quick.net.HttpClient;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.UserDto;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import lib.core.dialog.LoadingDialogUtils;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request of the app. Set the URL, the tag of the page that waits for it, the listener, the
 * response type and a JSON body, then send it with post(), get() or execute() (POST when a body is
 * set, GET otherwise). Every request carries the signed-in user's token in the "token" header.
 * The answer goes through app.common.ResponseCallback (code/msg/data envelope) to the listener; in
 * stream mode the listener gets the body as an InputStream.
 */
public class HttpRequest implements ApiCall.CompletionListener {

    /**
     * Media type of every request body. GET requests carry no body.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private Context context;
    private String url;
    private String tag;
    private String body;
    private Map<String, String> headers;
    /**
     * Used when setResponseType is never called.
     */
    private Type responseType = AppResponseDto.class;
    private ResponseCallback callback;
    /**
     * Handed to the response callback. In stream mode showToast is not passed on, and false is
     * used instead.
     */
    private boolean showToast = true;
    private boolean showErrorToast = true;
    private boolean showLoading = true;
    /**
     * Set only when this request showed the dialog, so onComplete never dismisses for a request
     * that showed none.
     */
    private boolean loadingShown;
    private boolean stream;
    private boolean refresh;

    public static HttpRequest create() {
        return new HttpRequest();
    }

    /**
     * The page that sends the request; an Activity gets the loading dialog while it runs.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    public void setResponseType(Type responseType) {
        this.responseType = responseType;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * The answer is the body as an InputStream instead of parsed JSON.
     */
    public void setStream(boolean stream) {
        this.stream = stream;
    }

    /**
     * A refresh skips any cached answer.
     */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void execute() {
        // Any non-null body makes this a POST, even an empty one. Only a null body gives GET.
        send(body == null ? "GET" : "POST");
    }

    public void execute(ResponseCallback callback) {
        setCallback(callback);
        execute();
    }

    public void post() {
        // With no body set, an empty JSON-typed body is sent.
        send("POST");
    }

    public void get() {
        send("GET");
    }

    private void send(String method) {
        // resolveUrl lets HttpClient turn the given url into the address that is called. GET gets
        // no body because OkHttp rejects a body for GET.
        Request.Builder builder = new Request.Builder()
                .url(HttpClient.getInstance().resolveUrl(url))
                .method(method, "GET".equals(method) ? null : RequestBody.create(JSON, body == null ? "" : body));
        UserDto user = AppDataHolder.getInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            // header() replaces earlier values, so a "token" in the custom headers overrides this
            // one.
            builder.header("token", user.getToken());
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Entries with a null key or value are skipped, since OkHttp throws on null header
                // parts.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        if (refresh) {
            // FORCE_NETWORK makes OkHttp skip its cache for this call.
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        if (tag == null) {
            // Requests without a tag use the application context's string instead, so they all
            // share one tag.
            tag = String.valueOf(AppEnv.getContext());
        }
        // A finishing Activity gets no dialog, because its window is being closed.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingShown = true;
            LoadingDialogUtils.show((Activity) context, true);
        }
        // This object is passed as the completion listener, which is how onComplete is reached.
        app.common.ResponseCallback responseCallback = stream
                ? new StreamCallback(tag, callback, this, showErrorToast)
                : new app.common.ResponseCallback(tag, callback, responseType, this, showToast, showErrorToast);
        // enqueue returns at once, and the answer arrives on an OkHttp worker thread.
        HttpClient.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(responseCallback);
    }

    @Override
    public void onComplete(ResponseBean responseBean) {
        if (loadingShown) {
            // Cleared first, so a second call does not post another dismiss.
            loadingShown = false;
            // onComplete may run off the main thread, so the dismiss is posted to the app's
            // handler.
            AppEnv.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    LoadingDialogUtils.dismiss();
                }
            });
        }
    }

    /**
     * Stream mode: a 2xx body is read whole and handed on as an InputStream; anything else is
     * handled as a normal answer.
     */
    static class StreamCallback extends app.common.ResponseCallback {

        StreamCallback(String tag, ResponseCallback listener, ApiCall.CompletionListener options, boolean showErrorToast) {
            // No response type is given and showToast is false, because the body is not parsed.
            super(tag, listener, null, options, false, showErrorToast);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Non-2xx answers go through the parent's normal handling.
            if (!response.isSuccessful()) {
                super.onResponse(call, response);
                return;
            }
            responseBean.setErrorCode(10000);
            // The whole body is read into memory before it is handed over, so a large download
            // costs its full size. The byte-backed stream needs no closing.
            deliverSuccess(new ByteArrayInputStream(response.body().bytes()));
            // Runs after the stream has been handed to the listener.
            deliverResult();
        }
    }
}
