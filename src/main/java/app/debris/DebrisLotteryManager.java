/*
 * Coordinates the lottery flow on the UI side. drawLottery checks the cached config and, unless a
 * video limit is active, plays a rewarded ad whose success asks the server to grant a draw.
 * drawPrize then checks the granted count and performs the draw behind a loading dialog. Won
 * prizes sit in the shared static prizes list, which showRewards filters, displays and clears when
 * its dialog closes.
 */
package app.debris;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.base.core.callback.ResponseCallback;
import lib.core.dialog.LoadingDialogUtils;
import app.lib.quick.base.env.AppEnv;
import lib.common.base.util.toast.ToastUtil;
import app.dialog.BaseDialog;
import app.dialog.TipDialog;
import app.common.RewardDialogs;
import cn.lanlelin.debris.model.DebrisConfigDto;
import cn.lanlelin.debris.model.DebrisPrizeInfo;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.RewardItemModel;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

import java.util.Iterator;
import java.util.List;

public class DebrisLotteryManager {


    /**
     * Shared across the whole app; set through setPrizes or assignPrizes, and emptied and then
     * nulled when a reward or no-reward dialog is dismissed.
     */
    public static List<DebrisPrizeInfo> prizes;

    public static void drawLottery(Activity activity, ResponseCallback callback) {
        DebrisConfigDto debrisConfig = DebrisConfigManager.getInstance().getDebrisConfig();
        if (debrisConfig == null) {
            ToastUtil.showError(AppEnv.getString(R.string.debris_config_not_exist));
            return;
        }
        // A video limit stops the flow before any ad plays; only a toast is shown.
        if (debrisConfig.isWatchVideoLimit()) {
            showCooldownToast(activity);
            return;
        }
        watchAdForDraw(activity, callback);
    }

    public static void showRewards(Activity activity) {
        if (prizes != null && !prizes.isEmpty()) {

            // Removes no-reward entries from the shared list itself, so anything else holding the
            // same list sees the filtered result.
            Iterator<DebrisPrizeInfo> iterator = prizes.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isNoReward())
                    iterator.remove();
            }

            // If every prize was a no-reward entry, a tip dialog with an empty cancel text is
            // shown instead of the reward dialog.
            if (prizes.isEmpty()) {
                TipDialog tipDialog = new TipDialog(activity, "tp005");
                tipDialog.setContent(AppEnv.getString(R.string.dilaog_no_reward));
                tipDialog.setConfirmText(AppEnv.getString(R.string.dialog_operation_known));
                tipDialog.setCancelText("");
                tipDialog.setCallback(new BaseDialog.DialogCallback() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing and then nulling resets the shared state, so showRewards does
                        // nothing until new prizes are assigned.
                        getPrizes().clear();
                        assignPrizes(null);
                    }
                });
                tipDialog.show();
                return;
            }
            List<RewardItemModel> rewardItemModels = RewardDialogs.debrisPrizesToRewards(prizes);
            RewardDialogs.showDialog(activity, "tp005",
                    AppEnv.getString(R.string.dialog_reward_title),
                    "",
                    AppEnv.getString(R.string.dialog_operation_got_it),
                    rewardItemModels,
                    new BaseDialog.DialogCallback() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            getPrizes().clear();
                            assignPrizes(null);
                        }
                    });
        }
    }

    public static void showCooldownToast(Activity activity) {
        ToastUtil.showInfo(AppEnv.getString(R.string.dialog_debris_cd));
    }

    public static void watchAdForDraw(Activity activity, ResponseCallback callback) {
        // The draw count is requested only after the ad succeeds; an ad error ends the flow
        // without calling callback.
        TTAdSdkUtil.playAdVideo(activity, "sp005", new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean errorInfo) {

            }

            @Override
            public void onSuccessResponse(Object response) {
                DebrisLotteryApi.requestDrawCount(activity, callback);
            }
        });

    }

    public static void fetchDrawConfig() {
        DebrisLotteryApi.fetchConfig(AppEnv.getContext());
    }

    //region getter,setter
    public static List<DebrisPrizeInfo> getPrizes() {
        return prizes;
    }

    public static void setPrizes(List<DebrisPrizeInfo> prizes) {
        DebrisLotteryManager.prizes = prizes;
    }

    /**
     * Same as setPrizes but returns the list it stored, typed as a raw List.
     */
    public static List assignPrizes(List<DebrisPrizeInfo> prizes) {
        DebrisLotteryManager.prizes = prizes;
        return prizes;
    }
    //endregion


    public static void drawPrize(Context context,ResponseCallback callback) {

        // The loading dialog is shown before the checks, so each early return has to dismiss it.
        LoadingDialogUtils.show(context,false);
        DebrisConfigDto debrisConfig = DebrisConfigManager.getInstance().getDebrisConfig();
        if (debrisConfig == null) {
            ToastUtil.showError(AppEnv.getString(R.string.debris_config_not_exist));
            LoadingDialogUtils.dismiss();
            return;
        }
        // Relies on the draw count that requestDrawCount increments locally on the cached config.
        if (!debrisConfig.hasLotteryDrawTimes()) {
            ToastUtil.showError(AppEnv.getString(R.string.debris_draw_times_not_enough));
            LoadingDialogUtils.dismiss();
            return;
        }
        // Both outcomes dismiss the loading dialog before forwarding, so the caller's callback
        // runs with it closed.
        DebrisLotteryApi.requestDraw(context, new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean errorInfo) {
                LoadingDialogUtils.dismiss();
                if (callback != null) {
                    callback.onErrorResponse(errorInfo);
                }
            }

            @Override
            public void onSuccessResponse(Object response) {
                LoadingDialogUtils.dismiss();
                if (callback != null) {
                    callback.onSuccessResponse(response);
                }
            }
        });
    }
}
