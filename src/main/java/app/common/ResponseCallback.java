/*
 * Turns OkHttp callback results into a ResponseBean and calls to an app listener. Failures and
 * non-2xx replies become error codes and messages. A 2xx body is sorted into empty, HTML or data,
 * and a JSON object with a code field is split by that code into success, login required or error.
 * Listener calls go through AppEnv's handler and are dropped when the request tag is neither
 * registered nor tied to the current context. Both callback paths end with deliverResult handing
 * the same bean to the completion listener.
 */
package app.common;

import android.text.TextUtils;

import lib.core.dialog.LoadingDialogUtils;
import app.lib.quick.base.env.AppEnv;
import app.lib.quick.base.env.TagRegistry;
import app.lib.quick.base.http.ResponseMessages;
import app.lib.quick.net.ApiCall.CompletionListener;
import app.lib.quick.net.RequestUtils;
import lib.util.common.DebugLog;
import app.lib.quick.util.tools.ErrorLogger;
import app.lib.quick.util.tools.HostConfig;
import lib.common.base.util.toast.ToastUtil;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResponseCallback implements Callback {

       public Type responseType;
       /**
        * Filled in place by every path. Fields set by an earlier step stay unless overwritten,
        * e.g. the resultJson set in onResponse remains when parseRestfulData later records an
        * error.
        */
       public ResponseBean responseBean = new ResponseBean();
       /**
        * Set to null by deliverSuccess or deliverError when the tag is invalid, so any later
        * delivery on this instance finds no listener.
        */
       public app.base.core.callback.ResponseCallback listener;
       public CompletionListener resultCallback;

       public String requestTag;

       /**
        * Read only for code 0 messages in parseRestfulData. showErrorToast gates the toasts for
        * HTTP errors and for nonzero codes.
        */
       public boolean showSuccessToast = true;
       public boolean showErrorToast = true;

       public ResponseCallback(String requestTag, app.base.core.callback.ResponseCallback listener, Type responseType,
                               CompletionListener resultCallback, boolean showSuccessToast, boolean showErrorToast) {
          this.listener = listener;
          this.responseType = responseType;
          this.resultCallback = resultCallback;
          this.showSuccessToast = showSuccessToast;
          this.showErrorToast = showErrorToast;
          this.requestTag = requestTag;
       }

       @Override
       public void onFailure(Call call, IOException e) {
          // A cancelled call gets 10006 and no toast. Any other failure gets 10003, with a toast
          // only when HostConfig reports no network.
          if (call.isCanceled()) {
             responseBean.setErrorCode(10006);
             responseBean.setErrorDesc("用户主动取消接口请求");
          } else {
             if (!HostConfig.isNetworkAvailable())
                ToastUtil.show(AppEnv.getContext(), ResponseMessages.ERROR);
             responseBean.setErrorCode(10003);
             responseBean.setErrorDesc(ResponseMessages.ERROR);
          }
          deliverError(responseBean);
          deliverResult();
       }

       @Override
       public void onResponse(Call call, Response response) throws IOException {
          // The stored last version time is raised, never lowered: with 100 stored, a header of 90
          // leaves 100 and a header of 120 stores 120.
          String time = response.header("version_time");
          if(!TextUtils.isEmpty(time)){
             Long versionTime = Long.valueOf(time);
             Long lastTime = UserPrefs.getLastVersionTime();
             if(versionTime > lastTime){
                UserPrefs.setLastVersionTime(versionTime);
             }
             DebugLog.log(String.format("%s lastTime: %s version_time: %s", response.request().url(), lastTime, versionTime));
          }

          // The body is read once, before the success check, and reused by every branch, since
          // OkHttp's body string() can be consumed only once.
          String resultJson = response.body().string();
          if (response.isSuccessful()) {
             // Trimming makes a whitespace-only body count as empty.
             final String responseString = TextUtils.isEmpty(resultJson) ? "" : resultJson.trim();
             final String requestUrl = call.request().url().toString();

             // An empty 2xx body is a success with null data and never reaches parseBody.
             if (TextUtils.isEmpty(responseString)) { //后台没有返回数据时
                responseBean.setErrorCode(10000);
                responseBean.setErrorDesc(ResponseMessages.SUCCESS);
                responseBean.setResultJson(responseString);
                deliverSuccess(null);
             } else if (isHtml(responseString)) { //html
                responseBean.setErrorCode(10003);
                responseBean.setErrorDesc(ResponseMessages.ERROR);
                responseBean.setResultJson(responseString);
                deliverError(responseBean);
             } else {
                responseBean.setErrorCode(10000);
                responseBean.setErrorDesc(ResponseMessages.SUCCESS);
                try {
                   // Normalizes resultJson. If parsing fails, resultJson is not set here, but
                   // parseBody still runs on the text.
                   Object json = new JSONTokener(responseString).nextValue();
                   responseBean.setResultJson(json.toString());
                } catch (JSONException e) {
                   DebugLog.logException(e);
                }
                parseBody(response, null, responseString, requestUrl);
             }
          } else {
             // Non-2xx bodies are written to ErrorLogger before they are classified.
             logResponse(response, resultJson);

             // A 401 notifies the unauthorized listeners and uses the body as the message, or a
             // login prompt when the body is empty.
             if (response.code() == 401) {
                final String message = TextUtils.isEmpty(resultJson) ? "请登录" : resultJson.trim();
                responseBean.setErrorCode(401);
                responseBean.setErrorDesc(message);
                responseBean.setResultJson(resultJson);
                notifyUnauthorized();
             } else if (response.code() == 404) {
                responseBean.setErrorCode(response.code());
                responseBean.setErrorDesc("404");
             } else {
                // For other codes the message is the HTTP reason phrase when the body is empty,
                // otherwise whatever parseErrorMessage extracts.
                final String errorMsg = TextUtils.isEmpty(resultJson) ? response.message() : parseErrorMessage(resultJson, response);
                responseBean.setErrorCode(response.code());
                responseBean.setErrorDesc(errorMsg);
             }

             // Posted to the handler because OkHttp callbacks run off the main thread. The
             // description is read when the task runs.
             AppEnv.getHandler().post(new Runnable() {
                @Override
                public void run() {
                   final String errorMsg = responseBean.getErrorDesc();
                   if (!TextUtils.isEmpty(errorMsg) && showErrorToast) {
                      ToastUtil.show(AppEnv.getContext(), errorMsg);
                   }
                }
             });
             deliverError(responseBean);
          }

          // Runs at the end of every onResponse path, after the listener call has only been
          // queued.
          deliverResult();
       }

       /**
        * Takes the listener list now but iterates it later on the handler, skipping null entries.
        */
       public final void notifyUnauthorized() { //通知未登录
          final List<AppEnv.OnUnauthorizedListener> listeners = AppEnv.getUnauthorizedListeners();
          AppEnv.getHandler().post(new Runnable() {
             @Override
             public void run() {
                for (AppEnv.OnUnauthorizedListener listener : listeners) {
                   if (listener != null) {
                      listener.onUnauthorized();
                   }
                }
             }
          });
       }

       /**
        * resultCallback must be non-null. It gets the bean synchronously on the calling thread, so
        * it can run before the queued listener calls.
        */
       public final void deliverResult() {
          resultCallback.onComplete(responseBean);
       }

       /**
        * With an invalid tag the listener is dropped and the loading dialog dismissed instead of
        * calling back. Otherwise onSuccessResponse runs on the handler.
        */
       public final void deliverSuccess(final Object data) {
          if (isInvalidTag(requestTag)) {
             listener = null;
             DebugLog.log("successHandler responseInterface = null requestTag: " + requestTag);
             LoadingDialogUtils.dismiss();
             return;
          }

          AppEnv.getHandler().post(new Runnable() {
             @Override
             public void run() {
                if (listener != null) {
                   listener.onSuccessResponse(data);
                }
             }
          });
       }

       /**
        * The error counterpart of deliverSuccess. Callers in this class pass the responseBean
        * field itself as the argument.
        */
       public final void deliverError(final ResponseBean responseBean) { //请求失败
          if (isInvalidTag(requestTag)) {
             listener = null;
             DebugLog.log("errorHandler responseInterface = null requestTag: " + requestTag);
             LoadingDialogUtils.dismiss();
             return;
          }

          AppEnv.getHandler().post(new Runnable() {
             @Override
             public void run() {
                if (listener != null) {
                   listener.onErrorResponse(responseBean);
                }
             }
          });
       }

       /**
        * A tag passes if it is registered or if it contains the current AppEnv context's toString.
        * Failing both makes it invalid.
        */
       public final boolean isInvalidTag(String tag) {
          return !TagRegistry.getInstance().isRegistered(tag) && !tag.contains(AppEnv.getContext().toString());
       }

       /**
        * Objects go through parseRestfulData. Arrays and any other text are mapped straight to
        * responseType and delivered as a success.
        */
       public final void parseBody(Response response, Object tag, String responseString,
                              String url) {
          if (responseString.startsWith("{")) {
             parseRestfulData(response, responseString, responseType, url);
          } else if (responseString.startsWith("[")) {
             Object data = parseData(responseString, responseType, url);
             responseBean.setResultData(responseString);
             deliverSuccess(data);
          } else {
             Object data = parseData(responseString, responseType, url);
             responseBean.setResultData(responseString);
             deliverSuccess(data);
          }
       }

       public final Object parseRestfulData(Response response, String json, Type dataType, String url) {
          Object data = null;
          try {
             JSONObject object = new JSONObject(json);
             if (object.has("code")) {
                // "code" may come as a number or a numeric string; any other value ends in the
                // catch below.
                int code = object.getInt("code");

                // Code 0 maps the whole object, envelope included, to dataType.
                if (code == 0) {
                   data = parseData(json, dataType, url);
                   responseBean.setResultData(json);
                   deliverSuccess(data);
                } else if (code == 1011) {

                   // Code 1011 notifies the login listeners and fixes the description to a login
                   // prompt. The server's msg is used only for the toast.
                   final String message = extractMessage(object);
                   notifyUnauthorized();
                   responseBean.setErrorCode(code);
                   responseBean.setErrorDesc("请登录");
                   AppEnv.getHandler().post(new Runnable() {
                      @Override
                      public void run() {
                         if (!TextUtils.isEmpty(message) && showErrorToast) {
                            ToastUtil.show(AppEnv.getContext(), message);
                         }
                      }
                   });
                   deliverError(responseBean);
                } else {
                   // Any other nonzero code carries the server's msg as the error text.
                   String errorDesc = extractMessage(object);
                   responseBean.setResultData(json);
                   responseBean.setErrorCode(code);
                   responseBean.setErrorDesc(errorDesc);
                   deliverError(responseBean);
                   logResponse(response, json);
                }

                // This runs for every code; 1011 already posted its own toast above.
                final String message = extractMessage(object);
                // With code 0 and msg "ok", a toast shows if showSuccessToast is set. With code 5
                // and a msg, a toast shows if showErrorToast is set.
                if (!TextUtils.isEmpty(message)) {
                   if (code != 0) {
                      if (showErrorToast && code != 1011) {
                         ToastUtil.show(AppEnv.getContext(), message);
                      }
                   } else {
                      if (showSuccessToast) {
                         ToastUtil.show(AppEnv.getContext(), message);
                      }
                   }
                }
             } else {
                // An object without a code field is mapped whole and treated as a success.
                data = parseData(json, dataType, url);
                responseBean.setResultData(json);
                deliverSuccess(data);
             }
          } catch (JSONException e) {
             // On a parse failure the listener gets an error and null is returned.
             DebugLog.logException(e);
             DebugLog.log("dealRestfulData : " + e.toString() + "\n" + url);
             responseBean.setErrorCode(10003);
             responseBean.setErrorDesc(ResponseMessages.ERROR);
             deliverError(responseBean);
          }

          // Mapped data on the success paths, null for every nonzero code; parseBody ignores this
          // value.
          return data;
       }

       /**
        * Gives null when msg is absent, empty or the literal text "null", so callers need only one
        * emptiness check.
        */
       public final String extractMessage(JSONObject object) {
          try {
             if (object.has("msg") && !TextUtils.isEmpty(object.getString("msg"))) {
                final String msg = object.getString("msg");
                if ("null".equals(msg)) {
                   return null;
                } else {
                   return msg;
                }
             }
          } catch (JSONException e) {
             e.printStackTrace();
          }

          return null;
       }

       public final Object parseData(String json, Type dataType, String url) {
          return GsonUtils.fromJson(json, dataType, url);
       }

       /**
        * Also stores normalized resultJson. Once any of the three words appears in the text, the
        * keys are tried in the order Message, message, res_msg. A key found only in a nested
        * object leaves null. Without those words the status decides: 500 and up gives the code as
        * text, 300 to 499 the reason phrase, HTML the generic error, and anything else the raw
        * body.
        */
       public final String parseErrorMessage(String resultJson, Response response) {
          String errorMessage = null;
          try {
             Object jsonObject = new JSONTokener(resultJson).nextValue();
             responseBean.setResultJson(jsonObject.toString());
          } catch (JSONException e) {
             DebugLog.logException(e);
          }

          // This substring test is only a filter. A word matched inside a value still leads to a
          // parse, and a body that is not an object is logged and leaves null.
          if (resultJson.contains("message") || resultJson.contains("Message") || resultJson.contains("res_msg")) {
             try {
                JSONObject error = new JSONObject(resultJson);
                if (error.has("Message")) {
                   errorMessage = error.getString("Message");
                } else if (error.has("message")) {
                   errorMessage = error.getString("message");
                } else if (error.has("res_msg")) {
                   errorMessage = error.getString("res_msg");
                }
             } catch (JSONException e) {
                DebugLog.logException(e);
                e.printStackTrace();
                DebugLog.log("dealErrorData: " + e.toString());
             }
          } else {
             if (response.code() >= 500) {
                errorMessage = String.valueOf(response.code());
             } else if (response.code() >= 300 && response.code() < 500) {
                errorMessage = response.message();
             } else if (isHtml(resultJson)) {
                errorMessage = ResponseMessages.ERROR;
             } else {
                errorMessage = resultJson;
             }
          }

          return errorMessage;
       }

       /**
        * A case-insensitive prefix check only, so leading whitespace prevents a match. onResponse
        * passes trimmed text.
        */
       public final boolean isHtml(String htmlContent) {
          String lowerCaseStr = htmlContent.toLowerCase();
          return lowerCaseStr.startsWith("<html") || lowerCaseStr.startsWith("<!doctype html") || lowerCaseStr.startsWith("<script");
       }

       /**
        * Joins the URL, request headers and body into one ErrorLogger entry. Any exception is
        * swallowed, so logging cannot disturb delivery.
        */
       public final void logResponse(Response response, String resultJson) {
          try {
             StringBuffer buffer = new StringBuffer();
             String headers = RequestUtils.getHeaders(response.request());
             buffer.append(response.request().url().toString());
             buffer.append("\n");
             if (!TextUtils.isEmpty(headers)) {
                buffer.append(headers);
                buffer.append("\n");
             }
             buffer.append(resultJson);
             ErrorLogger.write(buffer.toString());
             buffer.delete(0, buffer.length());
          } catch (Exception e) {
          }
       }
}
