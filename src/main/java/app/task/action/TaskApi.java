/*
 * Builds and runs the task HTTP requests, one static method per endpoint, each with a TypeToken
 * that tells the response parser the full generic type. doTask and receiveReward add headers and a
 * JSON body, and wrap the caller's callback. On success they post refresh events before
 * forwarding, and on error they only forward. Because both wrappers check for null, callers may
 * pass a null callback. selectTaskList passes the callback straight through and sets no headers or
 * body.
 */
package app.task.action;

import android.content.Context;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.task.model.TaskListVo;
import cn.lanlelin.task.model.TaskRewardDto;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.ParamDataDto;
import cn.elrefen.taopiapp.data.model.ParameterDto;

import com.google.gson.reflect.TypeToken;

import app.common.EventPoster;
import core.api.BaseApi;
import app.base.core.callback.ResponseCallback;
import core.http.HttpRequest;

import java.util.List;

public class TaskApi extends BaseApi {

    public static void selectTaskList(Context context, ResponseCallback callback) {
        // An anonymous TypeToken subclass keeps the generic arguments at runtime, so the response
        // is parsed into AppResponseDto<List<TaskListVo>>.
        TypeToken<AppResponseDto<List<TaskListVo>>> responseType = new TypeToken<AppResponseDto<List<TaskListVo>>>() {
        };

        HttpRequest request = BaseApi.createRequest(
            context,
            "https://service.example//mapi/task/select_task_list",
            responseType,
            callback
        );
        request.execute();
    }

    public static void doTask(Context context, String taskId, ResponseCallback callback) {
        TypeToken<AppResponseDto<Object>> responseType = new TypeToken<AppResponseDto<Object>>() {
        };

        // The task id is placed in a ParamDataDto, wrapped in a ParameterDto, and sent as that
        // wrapper's toString output.
        ParamDataDto data = new ParamDataDto();
        data.taskId = taskId;
        ParameterDto param = new ParameterDto(data);
        HttpRequest request = BaseApi.createRequest(
            context,
            "https://service.example//mapi/task/do_task",
            responseType,
            new ResponseCallback() {
                @Override
                public void onErrorResponse(ResponseBean bean) {
                    if (callback != null) {
                        callback.onErrorResponse(bean);
                    }
                }

                @Override
                public void onSuccessResponse(Object response) {
                    // Posts the task refresh event first, even when callback is null, so listeners
                    // update however the request was started.
                    EventPoster.postTaskRefresh();
                    if (callback != null) {
                        callback.onSuccessResponse(response);
                    }
                }
            }
        );
        request.setHeaders(BaseApi.getHeaders(context));
        request.setBody(param.toString());
        request.execute();
    }

    public static void receiveReward(Context context, String availableBalance, String taskCompleteId, ResponseCallback callback) {
        TypeToken<AppResponseDto<List<TaskRewardDto>>> responseType = new TypeToken<AppResponseDto<List<TaskRewardDto>>>() {
        };

        // Both fields are strings here. TaskActions.claimPrize converts the long balance and the
        // completion id before calling.
        ParamDataDto data = new ParamDataDto();
        data.availableBalance = availableBalance;
        data.taskCompleteId = taskCompleteId;
        ParameterDto param = new ParameterDto(data);
        HttpRequest request = BaseApi.createRequest(
            context,
            "https://service.example//mapi/task/receive_task_reward",
            responseType,
            new ResponseCallback() {
                @Override
                public void onErrorResponse(ResponseBean bean) {
                    if (callback != null) {
                        callback.onErrorResponse(bean);
                    }
                }

                @Override
                public void onSuccessResponse(Object response) {
                    // A received reward changes the task list, user data and currency, so all
                    // three events fire before the caller's callback.
                    EventPoster.postTaskRefresh();
                    EventPoster.postUserData();
                    EventPoster.postCurrencyChange();
                    if (callback != null) {
                        callback.onSuccessResponse(response);
                    }
                }
            }
        );
        request.setHeaders(BaseApi.getHeaders(context));
        request.setBody(param.toString());
        request.execute();
    }
}
