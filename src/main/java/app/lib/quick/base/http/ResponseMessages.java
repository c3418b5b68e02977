/*
 * Fixed user-facing texts for success and generic network failure used in response error
 * descriptions.
 */
package app.lib.quick.base.http;

/**
 * Texts the request layer puts into ResponseBean.errorDesc.
 */
public class ResponseMessages {

    public static final String SUCCESS = "请求成功";

    public static final String ERROR = "网络异常，请稍后重试";
}
