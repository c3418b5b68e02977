/*
 * Static request builders for the posy endpoints, built like GoodsApi: a TypeToken for the
 * expected AppResponseDto payload, a request from BaseApi.createRequest, then an optional body or
 * headers, then execute. getDrawVoucher and oneKeyLightPosy also set the headers returned by
 * getHeaders. lightPosy is the only one that sends a body.
 */
package app.posy;

import android.content.Context;

import cn.lanlelin.posy.model.DrawVoucherInfoModel;
import cn.lanlelin.posy.model.DrawVoucherModel;
import cn.lanlelin.posy.model.LightPosyReturnBean;
import cn.lanlelin.posy.model.OneKeyLightPosyReturnBean;
import cn.lanlelin.posy.model.PosyInfoVo;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.ParamDataDto;
import cn.elrefen.taopiapp.data.model.ParameterDto;

import com.google.gson.reflect.TypeToken;

import core.api.BaseApi;
import app.base.core.callback.ResponseCallback;
import core.http.HttpRequest;

import java.util.List;

public class PosyApi extends BaseApi {

    /**
     * The DrawVoucherModel payload is read by PosyHelper.drawDailyVoucher to decide between the
     * reward dialog and the unlucky notice.
     */
    public static void getDrawVoucher(Context context, ResponseCallback callback) {
        TypeToken typeToken = new TypeToken<AppResponseDto<DrawVoucherModel>>() {
        };
        HttpRequest httpRequest = BaseApi.createRequest(context, "https://api.mall.example/mapi/posy/draw_voucher", typeToken, callback);
        httpRequest.setHeaders(getHeaders(context));
        httpRequest.execute();
    }

    /**
     * Sends neither a body nor explicit headers.
     */
    public static void getUserDrawVoucher(Context context, ResponseCallback callback) {
        TypeToken typeToken = new TypeToken<AppResponseDto<DrawVoucherInfoModel>>() {
        };
        HttpRequest httpRequest = BaseApi.createRequest(context, "https://api.mall.example/mapi/posy/get_user_draw_voucher", typeToken, callback);
        httpRequest.execute();
    }

    /**
     * The posy id and its type are the only parameters and go in the data part.
     */
    public static void lightPosy(Context context, String posyInfoId, int posyType, ResponseCallback callback) {
        TypeToken typeToken = new TypeToken<AppResponseDto<LightPosyReturnBean>>() {
        };
        ParamDataDto dataDto = new ParamDataDto();
        dataDto.posyInfoId = posyInfoId;
        dataDto.posyType = posyType;
        ParameterDto parameterDto = new ParameterDto(dataDto);
        HttpRequest httpRequest = BaseApi.createRequest(context, "https://api.mall.example/mapi/posy/light_posy", typeToken, callback);
        httpRequest.setBody(parameterDto.toString());
        httpRequest.execute();
    }

    /**
     * Same header handling as getDrawVoucher. The OneKeyLightPosyReturnBean payload holds the
     * per-colour completion flags that PosyHelper.showOneKeyResult reads.
     */
    public static void oneKeyLightPosy(Context context, ResponseCallback callback) {
        TypeToken typeToken = new TypeToken<AppResponseDto<OneKeyLightPosyReturnBean>>() {
        };
        HttpRequest httpRequest = BaseApi.createRequest(context, "https://api.mall.example/mapi/posy/one_key_light_posy", typeToken, callback);
        httpRequest.setHeaders(BaseApi.getHeaders(context));
        httpRequest.execute();
    }

    /**
     * Its TypeToken declares a List payload.
     */
    public static void getPosyInfoList(Context context, ResponseCallback callback) {
        TypeToken typeToken = new TypeToken<AppResponseDto<List<PosyInfoVo>>>() {
        };
        HttpRequest httpRequest = BaseApi.createRequest(context, "https://api.mall.example/mapi/posy/get_posy_info", typeToken, callback);
        httpRequest.execute();
    }

}
