/*
 * Calls the debris service to list activities, join one, do tasks and claim their rewards, charge,
 * collect, make up, exchange rewards and list reward records. Every call starts from
 * newDebrisRequest and sets a URL and a Type for the AppResponseDto payload. For POSTs that carry
 * data, it puts a ParamDataDto in ParameterDto.getParamDto() and serializes it with
 * ParameterDto.getParamString. Only chargeDebris, doDebrisTask and collectDebrisCard attach
 * BaseApi.getHeaders. collectDebrisCard and receiveDebrisTaskReward also run AppUtils.fillBalance
 * on the data first. Results reach the caller's callback as they are.
 */
package debris.api;

import android.content.Context;
import android.net.Uri;

import cn.lanlelin.collect.cards.model.ChargingDto;
import cn.lanlelin.collect.cards.model.DebrisCollectionDto;
import cn.lanlelin.collect.cards.model.ParticipationActivityInfoVo;
import cn.lanlelin.collect.cards.model.RewardDebrisWindowVo;
import cn.lanlelin.collect.cards.model.SynthesisUserDto;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.ParamDataDto;
import cn.elrefen.taopiapp.data.model.ParameterDto;

import com.google.gson.reflect.TypeToken;

import app.common.AppUtils;
import app.common.UserPrefs;
import core.api.BaseApi;
import app.base.core.callback.ResponseCallback;
import core.http.HttpRequest;

import java.lang.reflect.Type;
import java.util.List;

public class DebrisApi extends BaseApi {


    /**
     * The loading indicator and error toast are both off, so a failure reaches only the callback
     * and the caller must show it. The tag is ctx.toString(), which ties the request to that
     * context instance.
     */
    public static HttpRequest newDebrisRequest(Context ctx, ResponseCallback callback) {
        HttpRequest httpRequest = HttpRequest.create();
        httpRequest.setTag(ctx.toString());
        httpRequest.setCallback(callback);
        httpRequest.setShowLoading(false);
        httpRequest.setShowErrorToast(false);
        return httpRequest;
    }

    public static void getActivityList(Context ctx, final ResponseCallback callback) {
        // This is a GET with no body, and the Type expects a list of DebrisCollectionDto inside
        // AppResponseDto.
        Type type = new TypeToken<AppResponseDto<List<DebrisCollectionDto>>>() {
        }.getType();
        HttpRequest httpRequest = newDebrisRequest(ctx, callback);
        httpRequest.setUrl("https://cards.example//debris/activity_list");
        httpRequest.setResponseType(type);
        httpRequest.get();
    }

    public static void chargeDebris(Context ctx, String debrisCollectionId, String joinCollectionId, final ResponseCallback callback) {
        Type type = new TypeToken<AppResponseDto<ChargingDto>>() {
        }.getType();
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.debrisCollectionId = debrisCollectionId;
        paramDataDto.joinCollectionId = joinCollectionId;
        ParameterDto parameterDto = ParameterDto.getParamDto();
        // The data field is filled after getParamDto(), and getParamString serializes the whole
        // wrapper, so every field must be on paramDataDto before the body is built.
        parameterDto.data = paramDataDto;
        HttpRequest httpRequest = newDebrisRequest(ctx, callback);
        httpRequest.setUrl("https://cards.example//debris/charging");
        httpRequest.setResponseType(type);
        // This is one of the three debris calls that send BaseApi.getHeaders.
        httpRequest.setHeaders(BaseApi.getHeaders(ctx));
        httpRequest.setBody(ParameterDto.getParamString(parameterDto));
        httpRequest.post();
    }

    public static void getJoinDetail(Context ctx, final ResponseCallback callback) {
        Type type = new TypeToken<AppResponseDto<ParticipationActivityInfoVo>>() {
        }.getType();
        HttpRequest httpRequest = newDebrisRequest(ctx, callback);
        httpRequest.setUrl("https://cards.example//debris/join_detail");
        httpRequest.setResponseType(type);
        // This is a POST with no body set; the request carries only the URL and the response Type.
        httpRequest.post();
    }

    public static void doDebrisTask(Context ctx, int taskType, String debrisJoinId, final ResponseCallback callback) {
        Type type = new TypeToken<AppResponseDto<Object>>() {
        }.getType();
        ParamDataDto paramDataDto = new ParamDataDto();
        // taskType and debrisJoinId are sent just as the caller gave them.
        paramDataDto.taskType = taskType;
        paramDataDto.debrisJoinId = debrisJoinId;
        ParameterDto parameterDto = ParameterDto.getParamDto();
        parameterDto.data = paramDataDto;
        HttpRequest httpRequest = newDebrisRequest(ctx, callback);
        httpRequest.setUrl("https://cards.example//debris/do_task");
        httpRequest.setResponseType(type);
        httpRequest.setHeaders(BaseApi.getHeaders(ctx));
        httpRequest.setBody(ParameterDto.getParamString(parameterDto));
        httpRequest.post();
    }

    public static void closeDebrisActivity(Context ctx, String debrisJoinId, final ResponseCallback callback) {
        Type type = new TypeToken<AppResponseDto<Object>>() {
        }.getType();
        ParamDataDto paramDataDto = new ParamDataDto();
        // Only the join id is sent, and the reply is read as a plain AppResponseDto<Object>.
        paramDataDto.debrisJoinId = debrisJoinId;
        ParameterDto parameterDto = ParameterDto.getParamDto();
        parameterDto.data = paramDataDto;
        HttpRequest httpRequest = newDebrisRequest(ctx, callback);
        httpRequest.setUrl("https://cards.example//debris/close_activity");
        httpRequest.setResponseType(type);
        httpRequest.setBody(ParameterDto.getParamString(parameterDto));
        httpRequest.post();
    }

    public static void exchangeDebrisReward(Context ctx, String rewardId, String debrisJoinId, int exchangeType, final ResponseCallback callback) {
        Type type = new TypeToken<AppResponseDto<Object>>() {
        }.getType();
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.rewardId = rewardId;
        paramDataDto.debrisJoinId = debrisJoinId;
        // The caller's exchangeType value is sent unchanged in the mark field.
        paramDataDto.mark = exchangeType;
        ParameterDto parameterDto = ParameterDto.getParamDto();
        parameterDto.data = paramDataDto;
        HttpRequest httpRequest = newDebrisRequest(ctx, callback);
        httpRequest.setUrl("https://cards.example//debris/exchange");
        httpRequest.setResponseType(type);
        httpRequest.setBody(ParameterDto.getParamString(parameterDto));
        httpRequest.post();
    }

    public static void joinDebrisCollection(Context ctx, String debrisCollectionId, final ResponseCallback callback) {
        // The reply type is RewardDebrisWindowVo, the same shape that collectDebrisCard and
        // receiveDebrisTaskReward expect.
        Type type = new TypeToken<AppResponseDto<RewardDebrisWindowVo>>() {
        }.getType();
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.debrisCollectionId = debrisCollectionId;
        ParameterDto parameterDto = ParameterDto.getParamDto();
        parameterDto.data = paramDataDto;
        HttpRequest httpRequest = newDebrisRequest(ctx, callback);
        httpRequest.setUrl("https://cards.example//debris/join");
        httpRequest.setResponseType(type);
        httpRequest.setBody(ParameterDto.getParamString(parameterDto));
        httpRequest.post();
    }

    public static void makeUpDebris(Context ctx, String joinCollectionId, final ResponseCallback callback) {
        Type type = new TypeToken<AppResponseDto<Object>>() {
        }.getType();
        ParamDataDto paramDataDto = new ParamDataDto();
        // Only joinCollectionId is sent, while chargeDebris also sends debrisCollectionId.
        paramDataDto.joinCollectionId = joinCollectionId;
        ParameterDto parameterDto = ParameterDto.getParamDto();
        parameterDto.data = paramDataDto;
        HttpRequest httpRequest = newDebrisRequest(ctx, callback);
        httpRequest.setUrl("https://cards.example//debris/make_up");
        httpRequest.setResponseType(type);
        httpRequest.setBody(ParameterDto.getParamString(parameterDto));
        httpRequest.post();
    }

    public static void collectDebrisCard(Context ctx, String debrisCollectionId, String joinCollectionId, final ResponseCallback callback) {
        Type type = new TypeToken<AppResponseDto<RewardDebrisWindowVo>>() {
        }.getType();
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.debrisCollectionId = debrisCollectionId;
        paramDataDto.joinCollectionId = joinCollectionId;
        // fillBalance runs on paramDataDto before it goes into the wrapper, so whatever it sets
        // goes out in the body.
        AppUtils.fillBalance(paramDataDto);
        ParameterDto parameterDto = ParameterDto.getParamDto();
        parameterDto.data = paramDataDto;
        HttpRequest httpRequest = newDebrisRequest(ctx, callback);
        httpRequest.setUrl("https://cards.example//debris/collect_card");
        httpRequest.setResponseType(type);
        httpRequest.setHeaders(BaseApi.getHeaders(ctx));
        httpRequest.setBody(ParameterDto.getParamString(parameterDto));
        httpRequest.post();
    }

    public static void receiveDebrisTaskReward(Context ctx, int taskType, String debrisJoinId, final ResponseCallback callback) {
        Type type = new TypeToken<AppResponseDto<RewardDebrisWindowVo>>() {
        }.getType();
        ParamDataDto paramDataDto = new ParamDataDto();
        paramDataDto.taskType = taskType;
        paramDataDto.debrisJoinId = debrisJoinId;
        // As in collectDebrisCard, fillBalance must run before the wrapper is serialized for its
        // values to be sent.
        AppUtils.fillBalance(paramDataDto);
        ParameterDto parameterDto = ParameterDto.getParamDto();
        parameterDto.data = paramDataDto;
        HttpRequest httpRequest = newDebrisRequest(ctx, callback);
        httpRequest.setUrl("https://cards.example//debris/receive_task_reward");
        httpRequest.setResponseType(type);
        httpRequest.setBody(ParameterDto.getParamString(parameterDto));
        httpRequest.post();
    }

    public static void getDebrisRewardList(Context ctx, final ResponseCallback callback) {
        // appendQueryParameter encodes the account code, so "a b" becomes a%20b. The URL is built
        // on each call, so it uses the current code from UserPrefs.
        String url = Uri.parse("https://cards.example//debris/reward_list")
                .buildUpon()
                .appendQueryParameter("account_code", UserPrefs.getAccountCode(ctx))
                .toString();
        Type type = new TypeToken<AppResponseDto<List<SynthesisUserDto>>>() {
        }.getType();
        HttpRequest httpRequest = newDebrisRequest(ctx, callback);
        httpRequest.setUrl(url);
        httpRequest.setResponseType(type);
        httpRequest.get();
    }
}
