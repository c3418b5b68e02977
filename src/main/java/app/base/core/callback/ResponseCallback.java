/*
 * Two-method listener shared by every request in the app: one method receives a parsed answer, the
 * other a failure carried as a ResponseBean.
 */
package app.base.core.callback;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;

/**
 * Listener of one request. app.common.ResponseCallback calls it on the main handler: the parsed
 * answer (an AppResponseDto, a list, an InputStream in stream mode, or null for an empty body) goes
 * to onSuccessResponse, every failure to onErrorResponse. T is the type the request parses to;
 * raw use receives an Object.
 */
public interface ResponseCallback<T> {

    void onSuccessResponse(T result);

    void onErrorResponse(ResponseBean error);
}
