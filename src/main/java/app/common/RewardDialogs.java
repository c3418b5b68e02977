/*
 * Turns several prize types into lists of RewardItemModel and shows them in a RewardDialog. The
 * prize dialog methods pass through showDialog into showFullDialog's setters and then show().
 * showRewardDialog instead sets up its own dialog with a fixed tag and no callback. The debris and
 * task converters return an empty list for null or empty input.
 */
package app.common;

import android.app.Activity;

import app.dialog.BaseDialog;
import app.dialog.RewardDialog;
import app.lib.quick.base.env.AppEnv;

import cn.lanlelin.collect.cards.model.RewardDebrisWindowVo;
import cn.lanlelin.debris.model.DebrisPrizeInfo;
import cn.lanlelin.sign_in.model.SignGiftDto;
import cn.lanlelin.task.model.TaskRewardDto;
import cn.lanlelin.turntables.data.ProbabilityPrizeInfo;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.AppGlobalInfoDto;
import cn.elrefen.taopiapp.data.model.RewardItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖励弹窗封装
 */
public class RewardDialogs {

    /**
     * Returns an empty list while AppDataHolder has no global info. Otherwise it holds one item of
     * amount 1 with the ticket image URL.
     */
    public static List<RewardItemModel> buildTicketReward() {
        List<RewardItemModel> list = new ArrayList<>();
        AppGlobalInfoDto appGlobalInfo = AppDataHolder.getInstance().getAppGlobalInfo();
        if (appGlobalInfo == null) {
            return list;
        }
        list.add(new RewardItemModel("1", AppEnv.getString(R.string.posy_daily_draw_reward), appGlobalInfo.getTicketUrl()));
        return list;
    }

    /**
     * 显示奖励弹窗（单个奖励项）
     */
    public static void showRewardDialog(Activity activity, int iconResId, String title, String subTitle, String text) {
        // Uses a local drawable through resId rather than an image URL, and the title becomes the
        // prize name.
        List<RewardItemModel> rewards = new ArrayList<>();
        RewardItemModel model = new RewardItemModel();
        model.setAmount("1");
        model.resId = iconResId;
        model.setPrizeName(title);
        rewards.add(model);

        // Fixed tag, fixed heading, null cancel text and no callback, so the caller receives no
        // result from the dialog.
        RewardDialog dialog = new RewardDialog(activity, "tp003");
        dialog.setTitleText("免费送您");
        dialog.setCancelText(null);
        dialog.setConfirmText("确定");
        dialog.setRewardItems(rewards);
        dialog.setDescTexts(subTitle, text);
        dialog.show();
    }

    /**
     * 抽奖结果弹窗
     */
    public static void showProbabilityPrizeDialog(Activity activity, ProbabilityPrizeInfo rewardInfo, String tag, BaseDialog.DialogCallback callback) {
        RewardItemModel model = new RewardItemModel();
        model.setAmount(String.valueOf(rewardInfo.num));
        model.setPrizeImg(rewardInfo.imgUrl);
        model.setPrizeName(rewardInfo.elementsName);

        List<RewardItemModel> rewards = new ArrayList<>();
        rewards.add(model);

        // Both prize dialogs use the shared reward title, an empty cancel text and a got-it
        // confirm label.
        showDialog(activity, tag, AppEnv.getString(R.string.dialog_reward_title), "", AppEnv.getString(R.string.dialog_operation_got_it), rewards, callback);
    }

    /**
     * 卡片碎片奖励弹窗
     */
    public static void showDebrisRewardDialog(Activity activity, RewardDebrisWindowVo rewardInfo, Integer resId, String tag, BaseDialog.DialogCallback callback) {
        RewardItemModel model = new RewardItemModel();
        model.setAmount(String.valueOf(rewardInfo.num));
        model.setPrizeImg(rewardInfo.getSmallImgUrl());
        model.setPrizeName(rewardInfo.elementsName);
        // Sets a drawable id and an image URL on the same item.
        model.resId = resId;

        List<RewardItemModel> rewards = new ArrayList<>();
        rewards.add(model);

        showDialog(activity, tag, AppEnv.getString(R.string.dialog_reward_title), "", AppEnv.getString(R.string.dialog_operation_got_it), rewards, callback);
    }

    /**
     * 通用奖励弹窗
     */
    public static void showDialog(Activity activity, String tag, CharSequence title, CharSequence cancelText,
                                  CharSequence confirmText, List<RewardItemModel> rewards, BaseDialog.DialogCallback callback) {
        // Fills in empty description texts and leaves everything else to showFullDialog.
        showFullDialog(activity, tag, title, cancelText, confirmText, rewards, "", "", callback);
    }

    /**
     * 通用奖励弹窗（带副文案）
     */
    public static void showFullDialog(Activity activity, String tag, CharSequence title, CharSequence cancelText,
                                      CharSequence confirmText, List<RewardItemModel> rewards, CharSequence subTitle,
                                      CharSequence text, BaseDialog.DialogCallback callback) {
        // Each call builds a new dialog, and all setters run before show().
        RewardDialog dialog = new RewardDialog(activity, tag);
        dialog.setTitleText(title);
        dialog.setCancelText(cancelText);
        dialog.setConfirmText(confirmText);
        dialog.setCallback(callback);
        dialog.setRewardItems(rewards);
        dialog.setDescTexts(subTitle, text);
        dialog.show();
    }

    /**
     * Gives one item per prize in list order, taking amount, name and image from each prize.
     */
    public static List<RewardItemModel> debrisPrizesToRewards(List<DebrisPrizeInfo> prizes) {
        List<RewardItemModel> rewards = new ArrayList<>();
        if (prizes == null || prizes.isEmpty()) {
            return rewards;
        }
        for (DebrisPrizeInfo prize : prizes) {
            rewards.add(new RewardItemModel(prize.getNum(), prize.getElementsName(), prize.getImgUrl()));
        }
        return rewards;
    }

    /**
     * Expects a non-null dto and always gives exactly one item.
     */
    public static List<RewardItemModel> signGiftToReward(SignGiftDto dto) {
        List<RewardItemModel> rewards = new ArrayList<>();
        rewards.add(new RewardItemModel(dto.getNum(), dto.getElementsName(), dto.getImgUrl()));
        return rewards;
    }

    /**
     * Maps task rewards the same way, using amount, prizeName and prizeImg.
     */
    public static List<RewardItemModel> taskRewardsToItems(List<TaskRewardDto> prizes) {
        List<RewardItemModel> rewards = new ArrayList<>();
        if (prizes == null || prizes.isEmpty()) {
            return rewards;
        }
        for (TaskRewardDto prize : prizes) {
            rewards.add(new RewardItemModel(prize.getAmount(), prize.getPrizeName(), prize.getPrizeImg()));
        }
        return rewards;
    }
}
