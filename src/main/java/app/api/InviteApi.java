/*
 * Two POST endpoints built through BaseApi.createRequest. One reads the business global info
 * without a loading dialog. The other lists invited friends filtered by type, sent as a
 * ParameterDto body. Each answer reaches the caller's callback as an AppResponseDto of the
 * TypeToken's data type.
 */
package app.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import app.base.core.callback.ResponseCallback;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.BusinessGlobalInfoDto;
import cn.elrefen.taopiapp.data.model.InviterFriendListVo;
import cn.elrefen.taopiapp.data.model.ParamDataDto;
import cn.elrefen.taopiapp.data.model.ParameterDto;
import core.api.BaseApi;
import core.http.HttpRequest;

/**
 * @description: 业务配置与邀请好友接口
 */
public class InviteApi extends BaseApi {

    /**
     * 业务全局配置（H5地址、资源位、邀请设置、版本信息）
     */
    public static void getGlobalInfo(Context ctx, ResponseCallback callback) {
        HttpRequest request = createRequest(ctx, "https://api.example/mapi/business/get_global_info",
                new TypeToken<AppResponseDto<BusinessGlobalInfoDto>>() {
                }, callback);
        request.setShowLoading(false);
        request.post();
    }

    /**
     * 邀请的好友
     *
     * @param type 1 已激活 / 0 未激活
     */
    public static void getInviteList(Context ctx, int type, ResponseCallback callback) {
        ParamDataDto paramDataDto = new ParamDataDto();
        // type is the only field set, so the body carries just the activation filter.
        paramDataDto.type = type;
        HttpRequest request = createRequest(ctx, "https://accounts.example/mapi/invite/invite_list",
                new TypeToken<AppResponseDto<InviterFriendListVo>>() {
                }, callback);
        request.setBody(new ParameterDto(paramDataDto).toString());
        request.post();
    }
}
