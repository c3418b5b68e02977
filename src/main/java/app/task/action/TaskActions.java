/*
 * Handles task-list actions. onTaskClicked dispatches on a task's keyId to a screen, an ad, a
 * share or a calendar reminder flow. Some of these report the task done through TaskApi.doTask. A
 * share task is not reported when it is clicked: deferTask stores it in the static pendingTask,
 * and resumePendingTask reports it later. claimPrize works out a balance value from the task's
 * first prize key and sends it with the completion id to receive the reward, then shows the
 * granted rewards in a dialog.
 */
package app.task.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.bind_phone.activity.BindPhoneSelectActivity;
import cn.lanlelin.collect.cards.ui.activity.CollectCardsActivity;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.task.model.PrizeInfoVo;
import cn.lanlelin.task.model.TaskListVo;
import cn.lanlelin.task.model.TaskRewardDto;
import cn.lanlelin.truntables.ui.activity.TurntableActivity;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.elrefen.taopiapp.data.model.RewardItemModel;
import cn.elrefen.taopiapp.ui.activity.InviteActivity;
import cn.elrefen.taopiapp.ui.activity.MainActivity;
import cn.elrefen.taopiapp.util.CalendarEventUtils;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

import app.api.InviteShare;
import app.common.AppDataHolder;
import app.common.RewardDialogs;
import app.common.WeChatShare;
import app.base.core.callback.ResponseCallback;
import app.lib.quick.base.env.AppEnv;
import app.module.core.permission.PermissionHelper;
import app.module.core.permission.PermissionRequest;
import app.common.AppUtils;
import lib.common.base.util.toast.ToastUtil;

import java.util.Calendar;
import java.util.List;

public class TaskActions {
    /**
     * Holds at most one task between deferTask and resumePendingTask. A second deferTask before a
     * resume replaces the first.
     */
    public static TaskListVo pendingTask;

    /**
     * Reached only after calendar permission is granted in requestCalendarPermission.
     */
    public static void addSignInReminder(Activity activity, TaskListVo config) {
        addCalendarReminders(activity, config);
    }

    /**
     * Adds one 10:00 event per day for the next seven days, starting tomorrow. For example, if
     * called at 15:00 on day 5, events land at 10:00 on days 6 through 12.
     */
    public static void addCalendarReminders(Activity activity, TaskListVo config) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Every event shares one title and description. Only the start time changes from day to
        // day.
        String title = String.format("【%s】", AppUtils.getAppName(activity));
        String desc = AppEnv.getString(R.string.task_sign_in_remind_calendar_event_desc);
        // Set to true if at least one of the seven inserts succeeds. A partial failure still
        // counts the task as done.
        boolean success = false;
        for (int day = 0; day < 7; day++) {
            // Add 1 day each time
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            CalendarEventUtils.EventResult result = CalendarEventUtils.addEvent(
                title,
                desc,
                calendar.getTime().getTime(),
                0
            );
            if (result == CalendarEventUtils.EventResult.SUCCESS) {
                success = true;
            }
            // Failure details are shown only in debug builds. Release builds fail silently apart
            // from the task not being reported when every insert fails.
            if (result != CalendarEventUtils.EventResult.SUCCESS && AppEnv.isDebug()) {
                switch (result) {
                    case FAILED_ACCOUNT_ID:
                        ToastUtil.show(result.getDesc());
                        break;
                    case FAILED_EVENT:
                    case FAILED_REMINDER:
                        // Adds 1 to the month because Calendar.MONTH is zero-based. For example, a
                        // date in March shows as 3.
                        ToastUtil.show(
                            ((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日") + " " + result.getDesc()
                        );
                        break;
                }
            }
        }
        // Reports the task only when some reminder was added, and shows a confirmation toast once
        // the server accepts it.
        if (success) {
            doTask(activity, config, new ResponseCallback() {
                @Override
                public void onErrorResponse(ResponseBean bean) {
                }

                @Override
                public void onSuccessResponse(Object response) {
                    ToastUtil.show(
                        AppEnv.getString(R.string.task_sign_in_remind_calendar_event_add_success)
                    );
                }
            });
        }
    }

    /**
     * Sends the task's numeric id as a string. The callback may be null, because TaskApi.doTask
     * checks for that.
     */
    public static void doTask(Context context, TaskListVo config, ResponseCallback callback) {
        TaskApi.doTask(context, String.valueOf(config.getId()), callback);
    }

    // Maps a prize key to the balance sent when the task reward is claimed
    public static long resolveAvailableBalance(String prizeKey) {
        // An empty or null key sends a balance of 0.
        if (TextUtils.isEmpty(prizeKey)) {
            return 0;
        }
        // Maps in two steps, from key to index and then from index to source. For example, "red"
        // maps to 0 and then to getAvailablePosyCount(1), "green" to 1 and then to count(3),
        // "blue" to 2 and then to count(2), and "activity" to 3 and then to getActivityNum.
        int keyIndex = -1;
        switch (prizeKey) {
            case "green":
                keyIndex = 1;
                break;
            case "red":
                keyIndex = 0;
                break;
            case "blue":
                keyIndex = 2;
                break;
            case "gold":
                keyIndex = 4;
                break;
            case "activity":
                keyIndex = 3;
                break;
        }
        long balance = 0;
        switch (keyIndex) {
            case 0:
                balance = AppDataHolder.getInstance().getAvailablePosyCount(1);
                break;
            case 1:
                balance = AppDataHolder.getInstance().getAvailablePosyCount(3);
                break;
            case 2:
                balance = AppDataHolder.getInstance().getAvailablePosyCount(2);
                break;
            case 3:
                balance = AppDataHolder.getInstance().getActivityNum();
                break;
            // "gold" returns 0, and an unknown key stays at -1, which matches no case, so it also
            // leaves balance at 0.
            case 4:
                return 0;
        }
        return balance;
    }

    /**
     * Pairs with deferTask. It reports the stored task with no callback and then clears it, so a
     * second call does nothing.
     */
    public static void resumePendingTask(Activity activity) {
        if (pendingTask == null) {
            return;
        }
        doTask(activity, pendingTask, null);
        pendingTask = null;
    }

    /**
     * Starts the share and remembers the task. Nothing here waits for the share to finish; the
     * task is reported only when resumePendingTask is called.
     */
    public static void deferTask(Activity activity, TaskListVo config) {
        InviteShare.share(activity);
        pendingTask = config;
    }

    /**
     * Unknown or empty keys are ignored. Only sign_remind, watch_tv and share_task reach doTask
     * through this class. The other branches only open a screen or send a WeChat auth request.
     */
    public static void onTaskClicked(Activity activity, TaskListVo config) {
        if (activity == null || config == null) {
            return;
        }
        String keyId = config.getKeyId();
        if (TextUtils.isEmpty(keyId)) {
            return;
        }
        switch (keyId) {
            case "sign_remind":
                requestCalendarPermission(activity, config);
                break;
            case "bind_tel":
                BindPhoneSelectActivity.start(activity);
                break;
            case "bind_wx":
                WeChatShare.getInstance().sendAuthRequest();
                break;
            case "watch_tv":
                playRewardVideo(activity, config);
                break;
            case "share_task":
                deferTask(activity, config);
                break;
            case "join_collect_cards":
                CollectCardsActivity.start(activity);
                break;
            case "join_big_turn":
                TurntableActivity.start(activity);
                break;
            case "light_one_ming_wen":
                MainActivity.startAtTab1(activity);
                break;
            case "invite_friend":
                InviteActivity.start(activity);
                break;
        }
    }

    /**
     * Asks for calendar read and write together. Only a grant continues to the reminder flow; both
     * denial callbacks do nothing.
     */
    public static void requestCalendarPermission(Activity activity, TaskListVo config) {
        PermissionRequest permissionRequest = PermissionRequest.with(activity);
        permissionRequest.permissions("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR");
        permissionRequest.setForce(true);
        permissionRequest.setRationaleMessage(AppEnv.getString(R.string.permission_calendar_define));
        permissionRequest.setDeniedMessage(AppEnv.getString(R.string.permission_calendar_define));
        permissionRequest.setCallback(new PermissionHelper.Callback() {
            @Override
            public void onGranted(Object response, int requestCode) {
                addSignInReminder(activity, config);
            }

            @Override
            public void onDenied(Object response, int requestCode) {
            }

            @Override
            public void onDeniedForever(Object response, int requestCode) {
            }
        });
        permissionRequest.request();
    }

    /**
     * The task is reported only after the rewarded video calls back with success. An error leaves
     * the task unreported.
     */
    public static void playRewardVideo(Activity activity, TaskListVo config) {
        TTAdSdkUtil.playAdVideo(activity, "sp007", new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean bean) {
            }

            @Override
            public void onSuccessResponse(Object response) {
                doTask(activity, config, null);
            }
        });
    }

    /**
     * The key id must be non-empty even though it is not used again. Only the first prize entry
     * decides the balance that is sent.
     */
    public static void claimPrize(Activity activity, TaskListVo config) {
        if (activity == null || config == null) {
            return;
        }
        if (TextUtils.isEmpty(config.getKeyId())) {
            return;
        }
        List<PrizeInfoVo> infoVos = config.getPrizeInfoVos();
        if (infoVos == null || infoVos.isEmpty()) {
            return;
        }
        PrizeInfoVo infoVo = infoVos.get(0);
        long balance = resolveAvailableBalance(infoVo.getPrizeKey());
        // Both values travel as strings. A missing or unknown prize key sends "0".
        TaskApi.receiveReward(activity, String.valueOf(balance), String.valueOf(config.getTaskCompleteId()), new ResponseCallback() {
            @Override
            public void onErrorResponse(ResponseBean bean) {
            }

            @Override
            public void onSuccessResponse(Object response) {
                if (response == null) {
                    return;
                }
                // Casts to the same response shape that TaskApi.receiveReward declares in its
                // TypeToken.
                AppResponseDto<List<TaskRewardDto>> result = (AppResponseDto<List<TaskRewardDto>>) response;
                List<RewardItemModel> items = RewardDialogs.taskRewardsToItems(result.data);
                RewardDialogs.showDialog(
                    activity,
                    "tp007",
                    AppEnv.getString(R.string.dialog_reward_title),
                    "",
                    AppEnv.getString(R.string.dialog_operation_got_it),
                    items,
                    null
                );
            }
        });
    }
}
