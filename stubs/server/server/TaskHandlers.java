// Part of the server stand-in: it replaces the app's server, which cannot be had here (see README).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import server.StandInServer.ApiError;
import server.StandInServer.Call;

/**
 * Task and sign-in endpoints (service.example/mapi/task, /mapi/sign). Seed "tasks": the task list
 * (TaskListVo fields, plus "prizeNum", the amount of each prize; dailyType 1 = counted again each
 * day); seed "signIn": "elementKes" and the 7 "days" (dayNum, rewardType, num, rewardDesc); seed
 * "rewardKinds": name and image of each reward kind, shared by every area that grants rewards.
 * <p>
 * Each time a task is done it gets a completion id (taskCompleteId) whose reward is claimed once.
 * Tasks the app reports itself (sign_remind, watch_tv, share_task) come through do_task; the others
 * are done by the server when the act happens ({@link #progress}: phone bound, WeChat bound, card
 * round joined, turntable drawn, a posy lit, a friend invited).
 */
final class TaskHandlers {

    /** Keys the app reports through do_task. */
    private static final List<String> CLIENT_TASKS = Arrays.asList("sign_remind", "watch_tv", "share_task");

    private TaskHandlers() {
    }

    static void register() {
        StandInServer.route("/mapi/task/select_task_list", TaskHandlers::taskList);
        StandInServer.route("/mapi/task/do_task", TaskHandlers::doTask);
        StandInServer.route("/mapi/task/receive_task_reward", TaskHandlers::claim);
        StandInServer.route("/mapi/sign/get_sign_config", call -> signConfig(call.user()));
        StandInServer.route("/mapi/sign/sign_in", TaskHandlers::signIn);
        StandInServer.route("/mapi/sign/double_reward", TaskHandlers::doubleReward);
    }

    /**
     * Credits num of a reward kind ("red", "green", "blue", "activity", "ticket", "none", ...) to
     * the user; answers the kind with its name and image (rewardType, num, elementsName, imgUrl).
     */
    static JsonObject grant(JsonObject user, String kind, int num) {
        State.credit(user, kind, num);
        JsonObject about = StandInServer.state.object("rewardKinds").getAsJsonObject(kind);
        JsonObject reward = new JsonObject();
        reward.addProperty("rewardType", kind);
        reward.addProperty("num", num);
        reward.addProperty("elementsName", about == null ? kind : State.str(about, "name"));
        reward.addProperty("imgUrl", about == null ? null : State.str(about, "img"));
        return reward;
    }

    /** The user's progress of a task: complateNum and completions [{id, claimed}], reset daily for dailyType 1. */
    private static JsonObject progressOf(JsonObject user, JsonObject task) {
        JsonObject all = StandInServer.state.userState(user, "tasks");
        String id = State.str(task, "id");
        JsonObject mine = all.has(id) ? all.getAsJsonObject(id) : null;
        String day = State.num(task, "dailyType") == 1 ? StandInServer.state.today() : "";
        if (mine == null || !day.equals(State.str(mine, "day"))) {
            mine = new JsonObject();
            mine.addProperty("day", day);
            mine.add("completions", new JsonArray());
            all.add(id, mine);
        }
        return mine;
    }

    private static JsonObject unclaimed(JsonObject progress) {
        for (JsonElement e : progress.getAsJsonArray("completions")) {
            if (!e.getAsJsonObject().get("claimed").getAsBoolean()) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** TaskListVo of the task for the user. */
    private static JsonObject view(JsonObject user, JsonObject task) {
        JsonObject progress = progressOf(user, task);
        JsonObject vo = task.deepCopy();
        boolean complete = State.num(progress, "complateNum") >= State.num(task, "limitNum");
        JsonObject open = unclaimed(progress);
        vo.addProperty("complateNum", State.num(progress, "complateNum"));
        vo.addProperty("complateStatus", complete ? 1 : 0);
        vo.add("taskCompleteId", open == null ? JsonNull.INSTANCE : open.get("id"));
        vo.addProperty("isReceiveReward", complete && open == null ? 1 : 0);
        return vo;
    }

    static Object taskList(Call call) {
        JsonObject user = call.user();
        JsonArray list = new JsonArray();
        for (JsonElement e : StandInServer.state.array("tasks")) {
            list.add(view(user, e.getAsJsonObject()));
        }
        return list;
    }

    /** Counts one more doing of the task; false when it was done (up to its limit) already. */
    private static boolean progress(JsonObject user, JsonObject task) {
        JsonObject progress = progressOf(user, task);
        if (State.num(progress, "complateNum") >= State.num(task, "limitNum")) {
            return false;
        }
        State.add(progress, "complateNum", 1);
        JsonObject completion = new JsonObject();
        completion.addProperty("id", Integer.parseInt(StandInServer.state.newId("")));
        completion.addProperty("claimed", false);
        progress.getAsJsonArray("completions").add(completion);
        return true;
    }

    /** The act behind the task of keyId happened (called by the other areas); a done task stays done. */
    static void progress(JsonObject user, String keyId) {
        JsonObject task = State.find(StandInServer.state.array("tasks"), "keyId", keyId);
        if (task != null) {
            progress(user, task);
        }
    }

    static Object doTask(Call call) {
        JsonObject user = call.user();
        JsonObject task = State.find(StandInServer.state.array("tasks"), "id", call.str("taskId"));
        if (task == null) {
            throw new ApiError(StandInServer.CODE_NOT_FOUND, "任务不存在");
        }
        if (!CLIENT_TASKS.contains(State.str(task, "keyId"))) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "请前往完成该任务");
        }
        if (!progress(user, task)) {
            throw new ApiError(StandInServer.CODE_DONE, "任务已完成");
        }
        return null;
    }

    /** Claims the reward of a completion once: the task's prizes (prizeNum each) raise the balances. */
    static Object claim(Call call) {
        JsonObject user = call.user();
        String completeId = call.str("taskCompleteId");
        for (JsonElement e : StandInServer.state.array("tasks")) {
            JsonObject task = e.getAsJsonObject();
            JsonObject completion = State.find(progressOf(user, task).getAsJsonArray("completions"), "id", completeId);
            if (completion == null) {
                continue;
            }
            if (completion.get("claimed").getAsBoolean()) {
                throw new ApiError(StandInServer.CODE_DONE, "奖励已领取");
            }
            completion.addProperty("claimed", true);
            JsonArray rewards = new JsonArray();
            for (JsonElement p : task.getAsJsonArray("prizeInfoVos")) {
                JsonObject reward = grant(user, State.str(p.getAsJsonObject(), "prizeKey"), State.num(task, "prizeNum"));
                JsonObject dto = new JsonObject();
                dto.addProperty("amount", String.valueOf(State.num(reward, "num")));
                dto.add("prizeName", reward.get("elementsName"));
                dto.add("prizeImg", reward.get("imgUrl"));
                rewards.add(dto);
            }
            return rewards;
        }
        throw new ApiError(StandInServer.CODE_NOT_FOUND, "没有可领取的奖励");
    }

    // ---- sign-in: a 7-day cycle; a missed day starts it again at day 1 ----

    private static JsonObject signSeed() {
        return StandInServer.state.object("signIn");
    }

    /** The user's sign record: lastDate, streak (days in a row), logs [{prizeLogId, date, dayNum, rewardType, num, doubled}]. */
    private static JsonObject signOf(JsonObject user) {
        JsonObject sign = StandInServer.state.userState(user, "sign");
        if (!sign.has("logs")) {
            sign.add("logs", new JsonArray());
        }
        return sign;
    }

    private static boolean signedToday(JsonObject sign) {
        return StandInServer.state.today().equals(State.str(sign, "lastDate"));
    }

    /** Whether the user signed in today (the card round's sign task). */
    static boolean hasSignedToday(JsonObject user) {
        return signedToday(signOf(user));
    }

    /** Days signed in a row up to yesterday or today; 0 when the row broke. */
    private static int streak(JsonObject sign) {
        String yesterday = LocalDate.parse(StandInServer.state.today()).minusDays(1).toString();
        return signedToday(sign) || yesterday.equals(State.str(sign, "lastDate")) ? State.num(sign, "streak") : 0;
    }

    /** Today's day of the 7-day cycle (1..7). */
    private static int todayIndex(JsonObject sign) {
        int streak = streak(sign);
        return signedToday(sign) ? (streak - 1) % 7 + 1 : streak % 7 + 1;
    }

    /** SignGiftDto of a log. */
    private static JsonObject gift(JsonObject log) {
        JsonObject gift = new JsonObject();
        JsonObject reward = StandInServer.state.object("rewardKinds").getAsJsonObject(State.str(log, "rewardType"));
        gift.add("rewardType", log.get("rewardType"));
        gift.addProperty("num", String.valueOf(State.num(log, "num")));
        gift.addProperty("elementsName", reward == null ? null : State.str(reward, "name"));
        gift.addProperty("imgUrl", reward == null ? null : State.str(reward, "img"));
        gift.addProperty("prizeId", String.valueOf(State.num(log, "dayNum")));
        gift.add("prizeLogId", log.get("prizeLogId"));
        return gift;
    }

    private static JsonObject todayLog(JsonObject sign) {
        JsonArray logs = sign.getAsJsonArray("logs");
        JsonObject last = logs.size() == 0 ? null : logs.get(logs.size() - 1).getAsJsonObject();
        return last != null && StandInServer.state.today().equals(State.str(last, "date")) ? last : null;
    }

    /** SignInConfigModel: the 7 days with today's place, what is signed, today's gift. */
    static JsonObject signConfig(JsonObject user) {
        JsonObject sign = signOf(user);
        int today = todayIndex(sign);
        boolean signed = signedToday(sign);
        JsonArray days = new JsonArray();
        for (JsonElement e : signSeed().getAsJsonArray("days")) {
            JsonObject day = e.getAsJsonObject().deepCopy();
            int n = State.num(day, "dayNum");
            JsonObject about = StandInServer.state.object("rewardKinds").getAsJsonObject(State.str(day, "rewardType"));
            day.addProperty("isToday", n == today ? 1 : 0);
            day.addProperty("isSign", n < today || n == today && signed ? 1 : 0);
            day.addProperty("isReissue", 0);
            day.addProperty("imgUrl", about == null ? null : State.str(about, "img"));
            days.add(day);
        }
        JsonObject config = new JsonObject();
        config.add("elementKes", signSeed().get("elementKes"));
        config.add("appSignConfigDtoList", days);
        JsonObject log = todayLog(sign);
        if (log != null) {
            config.add("signGift", gift(log));
            config.add("prizeLogId", log.get("prizeLogId"));
            config.addProperty("rewardDouble", log.get("doubled").getAsBoolean() ? 1 : 0);
        }
        return config;
    }

    /** Signs today (signDay must be today's day of the cycle); twice a day is refused. */
    static Object signIn(Call call) {
        JsonObject user = call.user();
        JsonObject sign = signOf(user);
        if (signedToday(sign)) {
            throw new ApiError(StandInServer.CODE_DONE, "今日已签到");
        }
        int dayNum = todayIndex(sign);
        if (call.integer("signDay", dayNum) != dayNum) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "签到日期不正确");
        }
        JsonObject day = State.find(signSeed().getAsJsonArray("days"), "dayNum", String.valueOf(dayNum));
        sign.addProperty("streak", streak(sign) + 1);
        sign.addProperty("lastDate", StandInServer.state.today());
        grant(user, State.str(day, "rewardType"), State.num(day, "num"));
        JsonObject log = new JsonObject();
        log.addProperty("prizeLogId", Integer.parseInt(StandInServer.state.newId("")));
        log.addProperty("date", StandInServer.state.today());
        log.addProperty("dayNum", dayNum);
        log.add("rewardType", day.get("rewardType"));
        log.addProperty("num", State.num(day, "num"));
        log.addProperty("doubled", false);
        sign.getAsJsonArray("logs").add(log);
        return gift(log);
    }

    /** Grants today's sign reward once more, once. */
    static Object doubleReward(Call call) {
        JsonObject user = call.user();
        JsonObject log = todayLog(signOf(user));
        if (log == null || !String.valueOf(State.num(log, "prizeLogId")).equals(call.str("prizeLogId"))) {
            throw new ApiError(StandInServer.CODE_NOT_FOUND, "奖励记录不存在");
        }
        if (log.get("doubled").getAsBoolean()) {
            throw new ApiError(StandInServer.CODE_DONE, "奖励已翻倍");
        }
        log.addProperty("doubled", true);
        grant(user, State.str(log, "rewardType"), State.num(log, "num"));
        return gift(log);
    }
}
