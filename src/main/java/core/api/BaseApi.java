/*
 * Static helpers that give API classes a configured HttpRequest and a header map. The caller still
 * adds the body, and any headers, before sending.
 */
package core.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import app.base.core.callback.ResponseCallback;
import app.common.AppDataHolder;
import cn.elrefen.taopiapp.data.model.UserDto;
import core.http.HttpRequest;

/**
 * Base of the app's API classes: builds requests and the common headers.
 */
public class BaseApi {

    /**
     * A request to url for the page ctx: tagged with the page, answered as typeToken's type to
     * callback. The caller sets the body and sends it.
     */
    public static HttpRequest createRequest(Context ctx, String url, TypeToken<?> typeToken, ResponseCallback callback) {
        HttpRequest request = HttpRequest.create();
        request.setContext(ctx);
        // The tag is the context's toString, so all requests from one page share a tag. A null
        // context leaves it null, and HttpRequest fills it in when sending.
        request.setTag(ctx == null ? null : ctx.toString());
        request.setUrl(url);
        // typeToken must not be null, because its type is read here.
        request.setResponseType(typeToken.getType());
        request.setCallback(callback);
        return request;
    }

    /**
     * Headers of requests that act on the user's balances: the user's token and account, and the
     * app version.
     */
    public static Map<String, String> getHeaders(Context ctx) {
        Map<String, String> headers = new HashMap<>();
        UserDto user = AppDataHolder.getInstance().getUser();
        // Without a signed-in user who has a token, neither header is added. accountCode may still
        // be null, and HttpRequest skips null values when sending.
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            headers.put("token", user.getToken());
            headers.put("accountCode", user.getAccountCode());
        }
        try {
            // ctx must not be null. The version name is read from this app's own package info.
            headers.put("appVersion", ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // 取不到版本号时不带该头
        }
        return headers;
    }
}
