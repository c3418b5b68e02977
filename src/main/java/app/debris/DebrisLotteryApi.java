/*
 * Wraps the lottery's HTTP calls: loading its configuration, asking the server for a draw, and
 * granting a draw count after an ad. Each call builds a request through BaseApi.createRequest with
 * a Gson TypeToken describing the response. It then either forwards the result to the caller's
 * callback or updates DebrisConfigManager and posts app events so other screens refresh.
 */
package app.debris;

import android.content.Context;

import core.api.BaseApi;
import app.base.core.callback.ResponseCallback;
import core.http.HttpRequest;
import app.common.AppDataHolder;
import app.common.AppUtils;
import app.common.EventPoster;
import cn.lanlelin.debris.model.DebrisConfigDto;
import cn.lanlelin.debris.model.DebrisPrizeInfo;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.ParamDataDto;
import cn.elrefen.taopiapp.data.model.ParameterDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DebrisLotteryApi extends BaseApi {


    public static void fetchConfig(Context context) {
        createRequest(context,
                "https://api.example//probability/get_config",
                new TypeToken<AppResponseDto<DebrisConfigDto>>() {},
                new ResponseCallback() {
                    @Override
                    public void onErrorResponse(ResponseBean errorInfo) {

                    }

                    @Override
                    public void onSuccessResponse(Object response) {
                        // A successful response with null data is still saved as it is. The change
                        // event is posted even when the response itself is null, but errors post
                        // nothing and leave the cached config untouched.
                        if (response != null) {
                            AppResponseDto<DebrisConfigDto> configResponse = (AppResponseDto<DebrisConfigDto>) response;
                            DebrisConfigDto debrisConfigDto = configResponse.data;
                            DebrisConfigManager.getInstance().saveDebrisConfig(debrisConfigDto);
                        }
                        EventPoster.postDebrisConfigChange();
                    }
                }).execute();
    }

    public static void requestDraw(Context context, ResponseCallback callback) {
        TypeToken<AppResponseDto<List<DebrisPrizeInfo>>> type = new TypeToken<AppResponseDto<List<DebrisPrizeInfo>>>() {
        };

        ParamDataDto dto = new ParamDataDto();
        // The body carries a balance built from the configured element keys plus the user's
        // nickname, serialized through ParameterDto.toString.
        dto.balanceJson = AppUtils.buildBalanceJson(DebrisConfigManager.getInstance().getElementKeys());
        dto.name = AppDataHolder.getInstance().getNickname();
        ParameterDto param = new ParameterDto(dto);
        // The caller's callback receives the parsed prize list directly; nothing is cached here.
        HttpRequest request = BaseApi.createRequest(context, "https://api.example//probability/draw", type, callback);
        request.setBody(param.toString());
        request.execute();
    }

    public static void requestDrawCount(Context context, ResponseCallback callback) {
        createRequest(context, "https://api.example//probability/get_draw_count",
                new TypeToken<AppResponseDto<Object>>() {
                },
                new ResponseCallback() {
                    @Override
                    public void onErrorResponse(ResponseBean errorInfo) {
                        if (callback != null) {
                            callback.onErrorResponse(errorInfo);
                        }
                    }

                    @Override
                    public void onSuccessResponse(Object response) {
                        // The granted draw is counted on the cached config at once, because
                        // drawPrize checks it before the reload below has answered.
                        DebrisConfigDto config = DebrisConfigManager.getInstance().getDebrisConfig();
                        if (config != null) {
                            config.drawCount++;
                        }
                        // Both events fire only on success; an error is just forwarded to the
                        // caller.
                        EventPoster.postDebrisReload();
                        EventPoster.postUserData();
                        if (callback != null) {
                            callback.onSuccessResponse(response);
                        }
                    }
                }).execute();
    }


}
