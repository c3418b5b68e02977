/*
 * Drives a one-key login SDK singleton. initSdk is called once with any context, prefetchNumber
 * only logs its outcome, and login is throttled through ClickThrottle before it sets the auth
 * config and opens the auth page. openAuthPage shows a loading dialog and registers two listeners.
 * The page-result listener reveals an optional layout or reports failure. The login-result
 * listener passes a token to the callback, then closes the page and clears every SDK listener.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import cn.elrefen.taopiapp.R;

import lib.core.dialog.LoadingDialogUtils;
import app.base.core.callback.ResponseCallback;
import lib.util.common.DebugLog;
import lib.common.base.util.toast.ToastUtil;

import sdk.onekey.login.OneKeyLoginSdk;
import sdk.onekey.login.listener.AuthPageResultListener;
import sdk.onekey.login.listener.LoginResultListener;
import sdk.onekey.login.listener.OneKeyInitListener;
import sdk.onekey.login.listener.PrefetchListener;
import sdk.onekey.login.config.AuthConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录
 */
public class OneKeyLoginHelper {

    /**
     * 初始化
     */
    public static void initSdk(Context context) {
        // The application context is passed so the singleton never holds an Activity. The init
        // result is only logged and is not passed on to callers.
        OneKeyLoginSdk.getInstance().init(context.getApplicationContext() , "YOUR_ONE_KEY_LOGIN_APP_ID", new OneKeyInitListener() {
            @Override
            public void onInitResult(int code, String result) {
                DebugLog.log("OneKeyLoginManager code: " + code + " ,result: " + result);
            }
        });
    }


    /**
     * 一键登录
     */
    public static void login(final Activity activity , AuthConfig authConfig , ResponseCallback callback) {
        // The throttle is global, so a second login inside 1000 ms of any allowed click is dropped
        // without calling the callback.
        if(ClickThrottle.isClickAllowed()){
            // The config is set before the page opens, so the page opened by startLogin uses it.
            OneKeyLoginSdk.getInstance().setAuthConfig(authConfig);
            startLogin(activity , callback);
        }
    }

    /**
     * 拉起授权页
     */
    public static void openAuthPage(final Activity activity, final RelativeLayout relativeLayout , final ResponseCallback callback) {
        // Both listeners dismiss this dialog, so it closes on whichever result arrives.
        LoadingDialogUtils.show(activity , false);
        OneKeyLoginSdk.getInstance().openLoginAuth(false, new AuthPageResultListener() {

            /**
             * 拉起授权页结果回调
             */
            @Override
            public void onAuthPageResult(int code, String result) {
                LoadingDialogUtils.dismiss();
                // On a successful open the optional layout fades in. When called from login the
                // layout is null and only a log line is written.
                if (1000 == code) {
                    if (relativeLayout != null) {
                        Animation gifShow = AnimationUtils.loadAnimation(activity, R.anim.shanyan_demo_fade_in_anim);
                        relativeLayout.startAnimation(gifShow);
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                    DebugLog.log("拉起授权页成功： _code==" + code + "   _result==" + result);
                } else if (code == 1007) {
                    // This code only shows a network hint. The callback is not notified and the
                    // JSON result is not read.
                    ToastUtil.show("请检查网络是否连接");
                } else {
                    DebugLog.log("拉起授权页失败： _code==" + code + "   _result==" + result);
                    if(callback !=null){
                        // The callback gets null, not the result text, so the failure detail
                        // reaches the user only through the toast below.
                        callback.onErrorResponse(null);
                    }
                    // If result is not JSON or lacks innerDesc, no toast is shown; the exception
                    // is only printed.
                    try {
                        JSONObject json = new JSONObject(result);
                        // innerDesc is read before the 1023 check, so a 1023 result that is not
                        // JSON shows no toast either.
                        String innerDesc = json.getString("innerDesc");
                        if (code == 1023) {
                            ToastUtil.show("请尝试关闭WIFI只打开数据流量一键授权哦");
                        } else {
                            ToastUtil.show(innerDesc);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new LoginResultListener() {

            /**
             * 登录结果回调：
             *  code = 1000 为获取token成功，结果交给callback；
             *  code = 1011 为用户从授权页返回，只收起布局。
             */
            @Override
            public void onLoginResult(int code, String result) {
                LoadingDialogUtils.dismiss();
                // Returning here skips finishAuthPage and removeAllListeners, so the user can go
                // back and retry without fresh listeners.
                if (1011 == code) {
                    if (relativeLayout != null) {
                        Animation gifShow = AnimationUtils.loadAnimation(activity, R.anim.shanyan_dmeo_fade_out_anim);
                        relativeLayout.startAnimation(gifShow);
                        relativeLayout.setVisibility(View.GONE);
                    }
                    DebugLog.log("用户点击授权页返回： _code==" + code + "   _result==" + result);
                    return;
                } else if (1000 == code) {
                    DebugLog.log("用户点击登录获取token成功： _code==" + code);
                    if(callback !=null){
                        // The raw result string is handed over unparsed, so extracting the token
                        // is left to the callback.
                        callback.onSuccessResponse(result);
                    }
                } else {
                    DebugLog.log("用户点击登录获取token失败： _code==" + code + "   _result==" + result);
                    // The callback is not called on a token failure. The user sees only the raw
                    // result appended to the toast.
                    ToastUtil.show("请重试," + result);
                }
                // Cleanup runs after both success and failure. Because every listener is removed,
                // each later login relies on openAuthPage registering new ones.
                OneKeyLoginSdk.getInstance().finishAuthPage();
                OneKeyLoginSdk.getInstance().removeAllListeners();
            }
        });
    }

    /**
     * 拉起授权页
     */
    public static void startLogin(Activity activity , ResponseCallback callback) {
        // A null layout means no reveal or hide animation runs for this entry point.
        openAuthPage(activity ,null , callback);
    }

    /**
     * 预取号
     */
    public static void prefetchNumber() {
        // The prefetch result is only logged. Nothing here waits for it before a login can start.
        OneKeyLoginSdk.getInstance().prefetchNumber(new PrefetchListener() {
            @Override
            public void onPrefetchResult(int code, String result) {
                DebugLog.log("OneKeyLoginManager code: " + code + " ,result: " + result);
            }
        });
    }
}
