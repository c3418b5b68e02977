/*
 * Builds GET requests to the ad-union server for a scene's ad flow and for ad event reports, both
 * answered as AdunionResponseDto<AdFlowVo>. Each URL first goes through commonParams, which adds
 * the user, channel, oaid, device and policy id from AdSdkManager's static fields. The call's own
 * parameters follow. append drops any null or empty value, so absent fields are left out rather
 * than sent empty. send fires the request with no loading dialog or toasts, tags it with the
 * context's string form, and uses a do-nothing callback when none is given.
 */
package ad.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import ads.util.AdSdkManager;
import app.base.core.callback.ResponseCallback;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import core.http.HttpRequest;

/**
 * The ad-union server: the flow (waterfall) of a scene and the ad event report. Both answer an
 * AdunionResponseDto whose data is an AdFlowVo (for an event report it carries the uuid of the
 * reported ad). Every request carries the user, channel and device the ads are for, and the last
 * policy id (AdSdkManager.tokenKey).
 */
public class AdApi {
    public static final String FLOW_URL = "https://adunion.example/adunion/flow";
    public static final String EVENT_URL = "https://adunion.example/adunion/event";

    /** Type of both answers. */
    public static Type getResponseType() {
        // The anonymous TypeToken subclass keeps the generic arguments at runtime, so the parser
        // can build AdunionResponseDto<AdFlowVo> rather than a raw map.
        return new TypeToken<AdunionResponseDto<AdFlowVo>>() {
        }.getType();
    }

    /** URL of the flow request for a scene code (may be null: the default flow) and ad type (0: the scene's). */
    public static String buildRequestUrl(Context ctx, String sceneCode, int adType) {
        Uri.Builder builder = commonParams(Uri.parse(FLOW_URL).buildUpon());
        append(builder, "sceneCode", sceneCode);
        // Any value at or below zero leaves adType out entirely; for example, buildRequestUrl(ctx,
        // null, 0) gives the flow URL with only the common parameters.
        if (adType > 0) {
            append(builder, "adType", String.valueOf(adType));
        }
        return builder.build().toString();
    }

    /** Requests the flow of a scene; the callback gets the AdunionResponseDto. */
    public static void requestFlow(Context ctx, String sceneCode, int adType, ResponseCallback cb) {
        send(ctx, buildRequestUrl(ctx, sceneCode, adType), cb);
    }

    /** Reports an ad event; the answer's AdFlowVo carries the uuid of the ad. */
    public static void request(Context ctx, String adId, int leagueType, int adType, String posId, int eventType,
                               String uuid, ResponseCallback cb) {
        // Passes null for ritId, platformId and message, so those three never appear in this
        // report's URL.
        report(ctx, adId, leagueType, null, null, adType, posId, eventType, uuid, null, cb);
    }

    /**
     * Reports an ad event (3 shown, 4 clicked, 6 loaded, 7 error) of slot adId of a network
     * (leagueType) for the app position posId; ritId/platformId name the network that served a
     * mediated (GroMore) ad.
     */
    public static void report(Context ctx, String adId, int leagueType, String ritId, Integer platformId, int adType,
                              String posId, int eventType, String uuid, String message, ResponseCallback cb) {
        Uri.Builder builder = commonParams(Uri.parse(EVENT_URL).buildUpon());
        append(builder, "adId", adId);
        append(builder, "leagueType", String.valueOf(leagueType));
        append(builder, "adType", String.valueOf(adType));
        append(builder, "eventType", String.valueOf(eventType));
        append(builder, "posId", posId);
        append(builder, "uuid", uuid);
        append(builder, "ritId", ritId);
        // platformId is boxed so that null can mean absent; a value such as 3 is sent as "3".
        append(builder, "platformId", platformId == null ? null : String.valueOf(platformId));
        append(builder, "message", message);
        send(ctx, builder.build().toString(), cb);
    }

    private static void send(Context ctx, String url, ResponseCallback cb) {
        HttpRequest request = HttpRequest.create();
        // Every request made for one context shares this tag, its toString value.
        request.setTag(String.valueOf(ctx));
        request.setUrl(url);
        request.setResponseType(getResponseType());
        request.setShowLoading(false);
        request.setShowToast(false);
        request.setShowErrorToast(false);
        // With a null cb the answer is simply discarded; this is how AdReporter's reports run
        // without waiting.
        request.setCallback(cb != null ? cb : new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
            }

            @Override
            public void onErrorResponse(ResponseBean error) {
            }
        });
        request.get();
    }

    private static Uri.Builder commonParams(Uri.Builder builder) {
        append(builder, "userId", AdSdkManager.userId);
        append(builder, "channel", AdSdkManager.channelCode);
        append(builder, "oaid", AdSdkManager.oaid);
        append(builder, "deviceId", AdSdkManager.deviceId);
        append(builder, "policyId", AdSdkManager.tokenKey);
        return builder;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so neither is ever appended as a parameter.
     */
    private static void append(Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(key, value);
        }
    }
}
