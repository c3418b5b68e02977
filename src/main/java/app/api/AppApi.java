/*
 * Wraps the app's user and configuration endpoints. Each method builds a POST through
 * BaseApi.createRequest, using a TypeToken for the AppResponseDto data type. Where an endpoint
 * needs parameters, it adds a body from ParamDataDto wrapped in ParameterDto, then posts. Calls
 * that change the user wrap the caller's callback with refreshUserOnSuccess, which posts a
 * user-data event first. loadUserData stores the fetched user in AppDataHolder and posts a UI
 * event. Some calls turn off the loading dialog or every toast.
 */
package app.api;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.base.core.callback.ResponseCallback;
import app.common.AppDataHolder;
import app.common.EventPoster;
import cn.elrefen.taopiapp.data.model.AppGlobalInfoDto;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.FeedbackTypeListVo;
import cn.elrefen.taopiapp.data.model.ParamDataDto;
import cn.elrefen.taopiapp.data.model.ParameterDto;
import cn.elrefen.taopiapp.data.model.UserDto;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import core.api.BaseApi;
import core.http.HttpRequest;

/**
 * @description: 用户与应用接口（用户信息、全局配置、昵称、意见反馈、剪贴板邀请码、新手蓝包）
 */
public class AppApi extends BaseApi {

    /**
     * 刷新当前用户：保存后发出 UserUIEvent
     */
    public static void loadUserData(final Context ctx) {
        HttpRequest request = createRequest(ctx, "https://accounts.example/mapi/user/get_user_info",
                new TypeToken<AppResponseDto<UserDto>>() {
                }, new ResponseCallback() {
                    @Override
                    public void onSuccessResponse(Object result) {
                        // An empty body gives a null result, which the null checks turn into a
                        // no-op.
                        AppResponseDto response = (AppResponseDto) result;
                        if (response != null && response.data != null) {
                            // Saving comes before postUserUI, so a handler of that event that
                            // reads AppDataHolder sees the user just saved.
                            AppDataHolder.getInstance().saveUser(ctx, (UserDto) response.data);
                            EventPoster.postUserUI();
                        }
                    }

                    @Override
                    public void onErrorResponse(ResponseBean error) {
                    }
                });
        request.setShowLoading(false);
        request.post();
    }

    /**
     * 应用全局配置
     */
    public static void getGlobalInfo(Context ctx, ResponseCallback callback) {
        HttpRequest request = createRequest(ctx, "https://api.example/mapi/app/get_global_info",
                new TypeToken<AppResponseDto<AppGlobalInfoDto>>() {
                }, callback);
        request.setShowLoading(false);
        request.post();
    }

    /**
     * 修改昵称，成功后刷新用户
     */
    public static void modifyNickname(Context ctx, String nickname, final ResponseCallback callback) {
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.nickname = nickname;
        HttpRequest request = createRequest(ctx, "https://accounts.example/mapi/user/modify_nickname",
                new TypeToken<AppResponseDto<Object>>() {
                }, refreshUserOnSuccess(callback));
        // The body is the string form of a ParameterDto wrapping paramDataDto, with only nickname
        // set.
        request.setBody(new ParameterDto(paramDataDto).toString());
        request.post();
    }

    /**
     * 意见反馈类型
     */
    public static void getFeedbackTypes(Context ctx, ResponseCallback callback) {
        HttpRequest request = createRequest(ctx, "https://api.example/mapi/feedback/type_list",
                new TypeToken<AppResponseDto<List<FeedbackTypeListVo>>>() {
                }, callback);
        request.post();
    }

    /**
     * 提交意见反馈
     *
     * @param typeCode 反馈类型 id
     */
    public static void sendFeedback(Context ctx, String typeCode, String content, String qq, ResponseCallback callback) {
        ParamDataDto paramDataDto = new ParamDataDto();
        // Integer.valueOf throws NumberFormatException for a null or non-numeric typeCode, before
        // any request is built.
        paramDataDto.type = Integer.valueOf(typeCode);
        paramDataDto.content = content;
        paramDataDto.qq = qq;
        HttpRequest request = createRequest(ctx, "https://api.example/mapi/feedback/submit",
                new TypeToken<AppResponseDto<Object>>() {
                }, callback);
        request.setBody(new ParameterDto(paramDataDto).toString());
        request.post();
    }

    /**
     * 上报剪贴板里的邀请码（#register|邀请码#），不打扰用户
     */
    public static void sendClipboardText(Activity activity, String inviteCode, String text) {
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.inviteCode = inviteCode;
        paramDataDto.content = text;
        HttpRequest request = createRequest(activity, "https://accounts.example/mapi/invite/clipboard_text",
                new TypeToken<AppResponseDto<Object>>() {
                }, null);
        // All three flags are off, so this report never shows a dialog or a toast.
        request.setShowLoading(false);
        request.setShowToast(false);
        request.setShowErrorToast(false);
        request.setBody(new ParameterDto(paramDataDto).toString());
        request.post();
    }

    /**
     * 领取新手蓝包，成功后刷新用户
     */
    public static void openBluePackage(Activity activity, ResponseCallback callback) {
        HttpRequest request = createRequest(activity, "https://api.mall.example/mapi/posy/open_blue_package",
                new TypeToken<AppResponseDto<Object>>() {
                }, refreshUserOnSuccess(callback));
        request.post();
    }

    /**
     * Wraps a possibly null callback. On success, EventPoster.postUserData runs first and then the
     * caller's callback; errors are forwarded unchanged. For example, modifyNickname(ctx, "x",
     * null) still posts the user-data event on success.
     */
    private static ResponseCallback refreshUserOnSuccess(final ResponseCallback callback) {
        return new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                EventPoster.postUserData();
                if (callback != null) callback.onSuccessResponse(result);
            }

            @Override
            public void onErrorResponse(ResponseBean error) {
                if (callback != null) callback.onErrorResponse(error);
            }
        };
    }
}
