/*
 * Drives the daily sign-in flow against the server. requestConfig is the shared entry point: it
 * fetches the config, prepares and stores it in SignInConfigManager, posts a config-change event
 * and only then calls back, so a dialog opened from its callback reads fresh state. Signing and
 * doubling first play a reward video through playAdThenSend. Only after that do they build the
 * body from newBalanceParam and post it with send, which fires the sign-in and user-data events
 * before the caller's callback. The reward dialogs are separate helpers that the caller opens with
 * the returned SignGiftDto.
 */
package app.signin.action;

import android.app.Activity;
import android.content.Context;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.sign_in.model.SignGiftDto;
import cn.lanlelin.sign_in.model.SignInConfigModel;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.ParamDataDto;
import cn.elrefen.taopiapp.data.model.ParameterDto;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;
import com.google.gson.reflect.TypeToken;

import app.base.core.callback.ResponseCallback;
import app.common.AppDataHolder;
import app.common.AppUtils;
import app.common.EventPoster;
import app.common.RewardDialogs;
import app.dialog.BaseDialog;
import app.lib.quick.base.env.AppEnv;
import app.signin.config.SignInConfigManager;
import app.signin.ui.SignInDialog;
import core.api.BaseApi;
import core.http.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 签到: loads the seven-day config, signs today and doubles today's reward (each after a reward
 * video), and opens the sign-in and reward dialogs. A sign or a double posts SignInEvent, on which
 * the config is loaded again, and UserDataEvent for the balances.
 */
public class SignInActions {

    /**
     * Day (yyyyMMdd) on which showSignInIfNeeded last opened the dialog by itself.
     */
    public static String autoShownDay;

    /**
     * Loads the config first so the dialog shows today's state; if the load fails the cached
     * config is shown.
     */
    public static void showSignInDialog(final Activity activity) {
        if (activity == null) {
            return;
        }
        requestConfig(new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                new SignInDialog(activity).show();
            }

            @Override
            public void onErrorResponse(ResponseBean error) {
                new SignInDialog(activity).show();
            }
        });
    }

    /**
     * Opens the dialog by itself at most once a day, and only while today is not signed.
     */
    public static void showSignInIfNeeded(final Activity activity) {
        // Today's key is formatted with a fixed locale, so the string does not change with the
        // device language; it is compared with autoShownDay as a plain string.
        final String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        // This first check skips the network call when the dialog already opened by itself today.
        // autoShownDay lives only in memory, so a new process starts with null and may show the
        // dialog once more.
        if (activity == null || today.equals(autoShownDay)) {
            return;
        }
        requestConfig(new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                SignInConfigManager manager = SignInConfigManager.getInstance();
                // Checked again because two calls made before either reply arrives both pass the
                // first check; only the first reply to land sets autoShownDay and shows the
                // dialog. A missing config or a signed day returns without setting autoShownDay,
                // so a later call tries again.
                if (manager.getConfig() == null || manager.hasSigned() || today.equals(autoShownDay)) {
                    return;
                }
                autoShownDay = today;
                new SignInDialog(activity).show();
            }

            // A failed load shows nothing and leaves autoShownDay unset.
            @Override
            public void onErrorResponse(ResponseBean error) {
            }
        });
    }

    /**
     * Refreshes the stored config and fires the change event with no caller waiting.
     */
    public static void loadSignInConfig() {
        requestConfig(null);
    }

    /**
     * The reply is prepared (today's index, signed state, open gift) and stored before callback
     * runs; callback may be null.
     */
    public static void requestConfig(final ResponseCallback callback) {
        Context context = AppEnv.getContext();
        HttpRequest request = BaseApi.createRequest(context,
                "https://service.example//mapi/sign/get_sign_config",
                new TypeToken<AppResponseDto<SignInConfigModel>>() {
                },
                new ResponseCallback() {
                    @Override
                    public void onSuccessResponse(Object result) {
                        // A null result or a reply without data leaves the stored config
                        // untouched, yet the change event and the caller's success still run.
                        SignInConfigModel model = result == null ? null : ((AppResponseDto<SignInConfigModel>) result).data;
                        if (model != null) {
                            // processLocalSignInConfig runs before saveConfig, so the manager is
                            // never handed an unprepared model.
                            model.processLocalSignInConfig();
                            SignInConfigManager.getInstance().saveConfig(model);
                        }
                        // Posted before the callback, so listeners refresh before the caller opens
                        // a dialog.
                        EventPoster.postSignConfigChange();
                        if (callback != null) {
                            callback.onSuccessResponse(result);
                        }
                    }

                    @Override
                    public void onErrorResponse(ResponseBean error) {
                        // Errors reach only the caller: no event is posted and the stored config
                        // stays as it was.
                        if (callback != null) {
                            callback.onErrorResponse(error);
                        }
                    }
                });
        request.setHeaders(BaseApi.getHeaders(context));
        request.execute();
    }

    /**
     * Signs day dayIndex after the reward video; the success data is the day's SignGiftDto. A
     * failed or skipped video reaches callback as an error.
     */
    public static void playAdThenSign(final Activity activity, final int dayIndex, final ResponseCallback callback) {
        // dayIndex travels as signDay, and prizeLogId stays null.
        playAdThenSend(activity, "sp006", "https://service.example//mapi/sign/sign_in",
                new TypeToken<AppResponseDto<SignGiftDto>>() {
                }, dayIndex, null, callback);
    }

    /**
     * Doubles the reward logged under prizeLogId after the reward video.
     */
    public static void playAdThenDoubleReward(final Activity activity, final Integer prizeLogId, final ResponseCallback callback) {
        // Here signDay stays null and only prizeLogId is sent; the reply data is read as a plain
        // Object.
        playAdThenSend(activity, "sp008", "https://service.example//mapi/sign/double_reward",
                new TypeToken<AppResponseDto<Object>>() {
                }, null, prizeLogId, callback);
    }

    /**
     * Plays the reward video of slot, then sends the balances with signDay or prizeLogId to url.
     */
    private static void playAdThenSend(final Activity activity, String slot, final String url, final TypeToken<?> typeToken,
                                       final Integer signDay, final Integer prizeLogId, final ResponseCallback callback) {
        // Nothing reaches the server until the video reports success. The request body is built
        // only then, so it is filled after the video ends.
        TTAdSdkUtil.playAdVideo(activity, slot, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                ParamDataDto data = newBalanceParam();
                data.signDay = signDay;
                data.prizeLogId = prizeLogId;
                send(activity, url, typeToken, data, callback);
            }

            @Override
            public void onErrorResponse(ResponseBean error) {
                // A failed or skipped video ends here: no request is sent and no event is posted.
                if (callback != null) {
                    callback.onErrorResponse(error);
                }
            }
        });
    }

    /**
     * The day's reward. While it can be doubled, confirm reads "double" and reaches callback's
     * onConfirm; otherwise the dialog only closes. A null gift shows nothing.
     */
    public static void showRewardDialog(Activity activity, SignGiftDto gift, BaseDialog.DialogCallback callback) {
        if (gift == null) {
            return;
        }
        // With canDouble false, the first label is passed empty and callback is replaced by null,
        // so the single got-it button has nothing to call.
        boolean canDouble = gift.canDoubleReward();
        RewardDialogs.showDialog(activity, "tp006",
                AppEnv.getString(R.string.dialog_reward_title),
                canDouble ? AppEnv.getString(R.string.dialog_operation_got_it) : "",
                canDouble ? AppEnv.getString(R.string.sign_in_sign_double) : AppEnv.getString(R.string.dialog_operation_got_it),
                RewardDialogs.signGiftToReward(gift),
                canDouble ? callback : null);
    }

    /**
     * The doubled reward: the same gift once more.
     */
    public static void showDoubleRewardDialog(Activity activity, SignGiftDto gift, BaseDialog.DialogCallback callback) {
        if (gift == null) {
            return;
        }
        // Unlike showRewardDialog, callback is always passed through, and no double label is
        // offered.
        RewardDialogs.showDialog(activity, "tp008",
                AppEnv.getString(R.string.dialog_reward_title), "",
                AppEnv.getString(R.string.dialog_operation_got_it),
                RewardDialogs.signGiftToReward(gift), callback);
    }

    /**
     * Balances of the config's element keys and the nickname, as the draw requests send them.
     */
    public static ParamDataDto newBalanceParam() {
        ParamDataDto data = new ParamDataDto();
        // Each call builds a new ParamDataDto from the manager's current element keys and the
        // holder's nickname; callers then fill in signDay or prizeLogId.
        data.balanceJson = AppUtils.buildBalanceJson(SignInConfigManager.getInstance().getElementKeys());
        data.name = AppDataHolder.getInstance().getNickname();
        return data;
    }

    /**
     * Posts SignInEvent and UserDataEvent on success, before callback (may be null) runs.
     */
    public static void send(Activity activity, String url, TypeToken<?> typeToken, ParamDataDto data,
                            final ResponseCallback callback) {
        HttpRequest request = BaseApi.createRequest(activity, url, typeToken, new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object result) {
                // Both events go out only on success and before the caller's callback, so
                // listening screens update even when callback is null.
                EventPoster.postSignIn();
                EventPoster.postUserData();
                if (callback != null) {
                    callback.onSuccessResponse(result);
                }
            }

            @Override
            public void onErrorResponse(ResponseBean error) {
                if (callback != null) {
                    callback.onErrorResponse(error);
                }
            }
        });
        request.setHeaders(BaseApi.getHeaders(activity));
        // The body is data wrapped in ParameterDto and sent as its string form.
        request.setBody(new ParameterDto(data).toString());
        request.execute();
    }
}
