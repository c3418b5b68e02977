/*
 * Sends account requests for phone binding, third-party sign-in and SMS code delivery. Each one
 * fills a ParamDataDto, wraps it in a ParameterDto and posts its string form through a request
 * built by BaseApi.createRequest. The TypeToken in each call gives the response shape:
 * AppResponseDto<UserDto> for sign-in and AppResponseDto<Object> for the rest. Only
 * thirdPartyLogin acts on the result itself, storing the user and login state before it passes the
 * response on. The other methods hand the caller's callback straight to the request.
 */
package account.api;

import android.content.Context;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.ParamDataDto;
import cn.elrefen.taopiapp.data.model.ParameterDto;
import cn.elrefen.taopiapp.data.model.UserDto;

import com.google.gson.reflect.TypeToken;

import app.common.AppDataHolder;
import app.common.EventPoster;
import app.common.UserPrefs;
import core.api.BaseApi;
import app.base.core.callback.ResponseCallback;
import core.http.HttpRequest;

public class AccountApi extends BaseApi {

    /*
     *   cl_bind_telphone
     * */
    public static void bindPhone(Context ctx, String flashToken, final ResponseCallback callback) {
        TypeToken<AppResponseDto<Object>> typeOfT = new TypeToken<AppResponseDto<Object>>() {
        };
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.flashToken = flashToken;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        // The caller's callback goes straight to the request, so any state change on success is
        // left to the caller.
        HttpRequest request = BaseApi.createRequest(ctx, "https://accounts.example/mapi/session/cl_bind_telphone", typeOfT, callback);
        request.setBody(parameterDto.toString());
        request.post();
    }


    /*
     *   sms_bind_telphone
     * */

    public static void bindPhoneBySms(Context ctx, String phoneNum, String vercode, final ResponseCallback callback) {
        TypeToken<AppResponseDto<Object>> typeOfT = new TypeToken<AppResponseDto<Object>>() {
        };
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.phoneNum = phoneNum;
        // The verification code travels in smsCode, beside the number it was sent to.
        paramDataDto.smsCode = vercode;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        HttpRequest request = BaseApi.createRequest(ctx, "https://accounts.example/mapi/session/sms_bind_telphone", typeOfT, callback);
        request.setBody(parameterDto.toString());
        request.post();
    }

    /*
     *   third oauth
     * */
    public static void thirdPartyLogin(Context ctx, String code, final ResponseCallback callback) {
        TypeToken<AppResponseDto<UserDto>> typeOfT = new TypeToken<AppResponseDto<UserDto>>() {
        };
        ParamDataDto paramDataDto = new ParamDataDto();
        // thirdPlatId and isDirectBind are fixed at 1 for every call; only code comes from the
        // caller.
        paramDataDto.thirdPlatId = 1;
        paramDataDto.code = code;
        paramDataDto.isDirectBind = 1;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        // The caller's callback is wrapped so the sign-in result is stored before the caller is
        // told. A null callback is allowed here and only skips the forwarding.
        HttpRequest request = BaseApi.createRequest(ctx, "https://accounts.example/mapi/third/oauth", typeOfT, new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean error) {
                if (callback != null) callback.onErrorResponse(error);
            }

            @Override
            public void onSuccessResponse(Object response) {
                // The signed-in user (with its token) and the logged-in flag are stored first.
                AppDataHolder.getInstance().saveUser(ctx, (UserDto) ((AppResponseDto) response).data);
                UserPrefs.setLogined(ctx, true);
                // The event is posted after saveUser and setLogined, so listeners read the new
                // user. The caller's callback runs last for the same reason.
                EventPoster.postUserData();
                if (callback != null) callback.onSuccessResponse(response);
            }
        });
        request.setBody(parameterDto.toString());
        request.post();
    }

    /*
     *   get_sms_code
     * */
    public static void sendSmsCode(Context ctx, String phoneNum, final ResponseCallback callback) {
        TypeToken<AppResponseDto<Object>> typeOfT = new TypeToken<AppResponseDto<Object>>() {
        };
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.phoneNum = phoneNum;
        // optType is fixed at 1 for this send; only the phone number varies.
        paramDataDto.optType = 1;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        HttpRequest sendSmsCodeRequest = BaseApi.createRequest(ctx, "https://accounts.example/mapi/valid/get_sms_code", typeOfT, callback);
        sendSmsCodeRequest.setBody(parameterDto.toString());
        sendSmsCodeRequest.post();
    }
}
