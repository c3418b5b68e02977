/*
 * Requests of the turntable screen. newTurntableRequest builds each one with the context's string
 * as tag, the common BaseApi headers and the answer type, with no loading dialog. The four
 * endpoints differ only in URL, answer type and verb: config and winner records use GET, while
 * draw and added draws use POST. Each answer is an AppResponseDto of the type given by its
 * TypeToken.
 */
package app.base.turntable.api;

import android.content.Context;

import cn.lanlelin.turntables.data.DrawCountDto;
import cn.lanlelin.turntables.data.ProbabilityPrizeInfo;
import cn.lanlelin.turntables.data.TurntableConfigInfoDto;
import cn.lanlelin.turntables.data.TurntableRewardDto;
import cn.elrefen.taopiapp.data.model.AppResponseDto;

import com.google.gson.reflect.TypeToken;

import app.base.core.callback.ResponseCallback;
import core.api.BaseApi;
import core.http.HttpRequest;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Turntable (大转盘) requests. None of them takes parameters: the account comes from the common
 * headers. The ring spins while a draw is pending, so no request shows the loading dialog.
 */
public class TurntableApi extends BaseApi {

    /**
     * Returns the request unsent, and the caller chooses get or post. ctx must not be null, since
     * its toString is taken for the tag and it is passed to getHeaders.
     */
    public static HttpRequest newTurntableRequest(Context ctx, String url, Type type, ResponseCallback callback) {
        HttpRequest httpRequest = HttpRequest.create();
        httpRequest.setTag(ctx.toString());
        httpRequest.setCallback(callback);
        httpRequest.setShowLoading(false);
        httpRequest.setUrl(url);
        httpRequest.setResponseType(type);
        httpRequest.setHeaders(BaseApi.getHeaders(ctx));
        return httpRequest;
    }

    /**
     * Board, rule tip and the account's draw counts.
     */
    public static void getConfig(Context ctx, ResponseCallback callback) {
        // The TypeToken subclass keeps the generic type at runtime, so the parser builds the
        // nested data type instead of raw maps.
        Type type = new TypeToken<AppResponseDto<TurntableConfigInfoDto>>() {
        }.getType();
        newTurntableRequest(ctx, "https://api.example//turntable/get_config", type, callback).get();
    }

    /**
     * Latest winners, shown in the vertical banner.
     */
    public static void getBannerRecords(Context ctx, ResponseCallback callback) {
        Type type = new TypeToken<AppResponseDto<List<TurntableRewardDto>>>() {
        }.getType();
        // A GET whose data is a list of TurntableRewardDto, the same type that
        // TurntableBannerAdapter binds row by row.
        newTurntableRequest(ctx, "https://api.example//turntable/reward_list", type, callback).get();
    }

    /**
     * Uses one draw. The caller reads only the first prize of the list.
     */
    public static void draw(Context ctx, ResponseCallback callback) {
        Type type = new TypeToken<AppResponseDto<List<ProbabilityPrizeInfo>>>() {
        }.getType();
        // Sent as a POST with no body; the draw's answer is a list of ProbabilityPrizeInfo.
        newTurntableRequest(ctx, "https://api.example//turntable/draw", type, callback).post();
    }

    /**
     * Grants extra draws after a rewarded video; drawCount is how many were added.
     */
    public static void addDrawTimes(Context ctx, ResponseCallback callback) {
        Type type = new TypeToken<AppResponseDto<DrawCountDto>>() {
        }.getType();
        newTurntableRequest(ctx, "https://api.example//turntable/add_draw_times", type, callback).post();
    }
}
