// Part of the server stand-in: it replaces the app's server, which cannot be had here (see README).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.StandInServer.ApiError;
import server.StandInServer.Call;

/**
 * Collect-cards (集卡) endpoints (cards.example/debris). Seed "cards": "activities" (the
 * ActivityInfoVo config of each round plus id, activityDuration in days, chargeStep and
 * chargeLimitPerDay of the universal card), "cardNames" (cards 1..9), "collectPrizes" (what a
 * draw gives, by weight: "card" or a reward kind with num), "rewardList" (earlier composers).
 * <p>
 * A user has at most one round ("join"): cards 1..9 with counts, the daily task rows (share,
 * video, sign-in: 0 to do, 1 claimable, 2 claimed today), the invite row, the universal card's
 * charge. Compose needs cardGroupNum of every card and uses them; the goods is then delivered
 * after the contact form (status 4, then 2).
 */
final class CardHandlers {

    static final int COLLECTING = 1, SUCCESS = 2, FAILED = 3, DATA_MISSING = 4;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Status field of each task row by taskType (1 share, 2 video, 3 sign-in). */
    private static final String[] TASK_ROWS = {null, "shareTaskRewardStatus", "videoTaskRewardStatus", "signTaskRewardStatus"};

    private CardHandlers() {
    }

    static void register() {
        StandInServer.route("/debris/activity_list", call -> cards().getAsJsonArray("activities"));
        StandInServer.route("/debris/join_detail", call -> detail(call.user()));
        StandInServer.route("/debris/join", CardHandlers::join);
        StandInServer.route("/debris/collect_card", CardHandlers::draw);
        StandInServer.route("/debris/do_task", CardHandlers::doTask);
        StandInServer.route("/debris/receive_task_reward", CardHandlers::claimTask);
        StandInServer.route("/debris/charging", CardHandlers::charge);
        StandInServer.route("/debris/exchange", CardHandlers::exchange);
        StandInServer.route("/debris/make_up", CardHandlers::compose);
        StandInServer.route("/debris/close_activity", CardHandlers::close);
        StandInServer.route("/debris/reward_list", CardHandlers::ranking);
    }

    private static JsonObject cards() {
        return StandInServer.state.object("cards");
    }

    private static JsonObject activity(String id) {
        return State.find(cards().getAsJsonArray("activities"), "id", id);
    }

    /** The user's round, or null; a running round past its end fails (status 3). */
    private static JsonObject joinOf(JsonObject user) {
        JsonObject mine = StandInServer.state.userState(user, "cards");
        JsonObject join = mine.has("join") ? mine.getAsJsonObject("join") : null;
        if (join != null && State.num(join, "status") == COLLECTING
                && StandInServer.state.now().isAfter(LocalDateTime.parse(State.str(join, "endTime"), TIME))) {
            join.addProperty("status", FAILED);
        }
        return join;
    }

    /** The running round whose id is given; errors otherwise. */
    private static JsonObject running(JsonObject user, String joinId) {
        JsonObject join = joinOf(user);
        if (join == null || !State.str(join, "debrisJoinId").equals(joinId)) {
            throw new ApiError(StandInServer.CODE_NOT_FOUND, "集卡活动不存在");
        }
        if (State.num(join, "status") != COLLECTING) {
            throw new ApiError(StandInServer.CODE_CONFLICT, "集卡活动已结束");
        }
        return join;
    }

    /** Today's counters of the round (mining, share, video, charges, task rows). */
    private static JsonObject daily(JsonObject user) {
        return StandInServer.state.dailyState(user, "cardsDaily");
    }

    /** ParticipationActivityInfoVo; {"status":0} when the user has no round. */
    static JsonObject detail(JsonObject user) {
        JsonObject join = joinOf(user);
        JsonObject vo = new JsonObject();
        if (join == null) {
            vo.addProperty("status", 0);
            return vo;
        }
        JsonObject config = activity(State.str(join, "debrisCollectionId"));
        JsonObject daily = daily(user);
        for (String name : new String[]{"status", "debrisJoinId", "debrisCollectionId", "endTime", "hasShareUserNum", "shareUserStatus", "universalCardExchangeStatus"}) {
            vo.add(name, join.get(name));
        }
        vo.addProperty("universalCardRate", String.valueOf(State.num(join, "universalCardRate")));
        vo.addProperty("universalCardLimit", State.num(daily, "charges") >= State.num(config, "chargeLimitPerDay"));
        vo.addProperty("isWindow", 0);
        if (State.num(join, "status") == FAILED && !join.has("windowShown")) {
            vo.addProperty("isWindow", 1);
            join.addProperty("windowShown", true);
        }
        for (String name : new String[]{"hasMiningTimes", "hasShareNum", "hasViewVideoNum", "hasChargeNum"}) {
            vo.addProperty(name, State.num(daily, name));
        }
        vo.addProperty("shareTaskRewardStatus", State.num(daily, "shareTaskRewardStatus"));
        vo.addProperty("videoTaskRewardStatus", State.num(daily, "videoTaskRewardStatus"));
        int sign = State.num(daily, "signTaskRewardStatus");
        vo.addProperty("signTaskRewardStatus", sign == 0 && TaskHandlers.hasSignedToday(user) ? 1 : sign);
        vo.addProperty("isFirstShare", State.num(daily, "shareTaskRewardStatus") == 2 ? 0 : 1);
        vo.addProperty("isFirstVideo", State.num(daily, "videoTaskRewardStatus") == 2 ? 0 : 1);
        vo.addProperty("isFirstSign", sign == 2 ? 0 : 1);
        JsonArray list = new JsonArray();
        for (int id = 1; id <= 9; id++) {
            JsonObject card = new JsonObject();
            card.addProperty("rewardId", id);
            card.addProperty("num", State.num(join.getAsJsonObject("counts"), String.valueOf(id)));
            list.add(card);
        }
        vo.add("debrisDetailVoList", list);
        vo.add("activityConfigInfoVo", config);
        return vo;
    }

    /** Adds num of card rewardId to the round; answers the reward window (RewardDebrisWindowVo). */
    private static JsonObject giveCard(JsonObject join, int rewardId, int num) {
        JsonObject config = activity(State.str(join, "debrisCollectionId"));
        State.add(join.getAsJsonObject("counts"), String.valueOf(rewardId), num);
        JsonObject window = new JsonObject();
        window.addProperty("rewardType", "card");
        window.addProperty("rewardId", rewardId);
        window.addProperty("num", num);
        window.add("title", config.get("title"));
        window.add("cardGroupNum", config.get("cardGroupNum"));
        window.add("cardName", cards().getAsJsonArray("cardNames").get(rewardId - 1));
        window.add("elementsName", window.get("cardName"));
        window.add("imgUrl", config.get("smallImgUrl"));
        return window;
    }

    private static JsonObject randomCard(JsonObject join, int num) {
        return giveCard(join, 1 + State.RANDOM.nextInt(9), num);
    }

    /** Starts a round of the activity with one random card. */
    static Object join(Call call) {
        JsonObject user = call.user();
        JsonObject config = activity(call.str("debrisCollectionId"));
        if (config == null) {
            throw new ApiError(StandInServer.CODE_NOT_FOUND, "集卡活动不存在");
        }
        JsonObject old = joinOf(user);
        if (old != null && (State.num(old, "status") == COLLECTING || State.num(old, "status") == DATA_MISSING)) {
            throw new ApiError(StandInServer.CODE_CONFLICT, "已在集卡中");
        }
        LocalDateTime now = StandInServer.state.now();
        JsonObject join = new JsonObject();
        join.addProperty("debrisJoinId", StandInServer.state.newId("J"));
        join.add("debrisCollectionId", config.get("id"));
        join.addProperty("status", COLLECTING);
        join.addProperty("startTime", now.format(TIME));
        join.addProperty("endTime", now.plusDays(Math.max(1, State.num(config, "activityDuration"))).format(TIME));
        join.add("counts", new JsonObject());
        join.addProperty("hasShareUserNum", 0);
        join.addProperty("shareUserStatus", 0);
        join.addProperty("universalCardRate", 0);
        join.addProperty("universalCardExchangeStatus", 0);
        StandInServer.state.userState(user, "cards").add("join", join);
        TaskHandlers.progress(user, "join_collect_cards");
        return randomCard(join, 1);
    }

    /** A draw after the rewarded video: a card, a balance reward or nothing; mining limit per day. */
    static Object draw(Call call) {
        JsonObject user = call.user();
        JsonObject join = running(user, call.str("joinCollectionId"));
        JsonObject config = activity(State.str(join, "debrisCollectionId"));
        JsonObject daily = daily(user);
        int limit = State.num(config, "miningLimitNum");
        if (limit > 0 && State.num(daily, "hasMiningTimes") >= limit) {
            throw new ApiError(StandInServer.CODE_NOT_ENOUGH, "今日挖矿次数已用完");
        }
        State.add(daily, "hasMiningTimes", 1);
        JsonObject prize = State.pick(cards().getAsJsonArray("collectPrizes"));
        String kind = State.str(prize, "rewardType");
        if ("card".equals(kind)) {
            return randomCard(join, 1);
        }
        JsonObject window = TaskHandlers.grant(user, kind, State.num(prize, "num"));
        window.add("title", config.get("title"));
        return window;
    }

    /** Share (1) or video (2) done once more; at the config's count the row becomes claimable. */
    static Object doTask(Call call) {
        JsonObject user = call.user();
        JsonObject join = running(user, call.str("debrisJoinId"));
        JsonObject config = activity(State.str(join, "debrisCollectionId"));
        int type = call.integer("taskType", 0);
        if (type != 1 && type != 2) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "任务类型不正确");
        }
        JsonObject daily = daily(user);
        if (State.num(daily, TASK_ROWS[type]) != 0) {
            throw new ApiError(StandInServer.CODE_DONE, "今日任务已完成");
        }
        int done = State.add(daily, type == 1 ? "hasShareNum" : "hasViewVideoNum", 1);
        if (done >= State.num(config, type == 1 ? "shareNum" : "videoNum")) {
            daily.addProperty(TASK_ROWS[type], 1);
        }
        return null;
    }

    /** Claims a claimable task row (sign-in: signed today) once a day: its number of random cards. */
    static Object claimTask(Call call) {
        JsonObject user = call.user();
        JsonObject join = running(user, call.str("debrisJoinId"));
        JsonObject config = activity(State.str(join, "debrisCollectionId"));
        int type = call.integer("taskType", 0);
        if (type < 1 || type > 3) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "任务类型不正确");
        }
        int status = State.num(detail(user), TASK_ROWS[type]);
        if (status != 1) {
            throw new ApiError(status == 2 ? StandInServer.CODE_DONE : StandInServer.CODE_NOT_ENOUGH, status == 2 ? "奖励已领取" : "任务未完成");
        }
        daily(user).addProperty(TASK_ROWS[type], 2);
        String reward = new String[]{null, "shareTaskReward", "videoTaskReward", "signReward"}[type];
        return randomCard(join, Math.max(1, State.num(config, reward)));
    }

    /** Charges the universal card after a rewarded video; full at 100. */
    static Object charge(Call call) {
        JsonObject user = call.user();
        JsonObject join = running(user, call.str("joinCollectionId"));
        JsonObject config = activity(State.str(join, "debrisCollectionId"));
        JsonObject daily = daily(user);
        if (State.num(daily, "charges") >= State.num(config, "chargeLimitPerDay")) {
            throw new ApiError(StandInServer.CODE_NOT_ENOUGH, "今日充能次数已用完");
        }
        if (State.num(join, "universalCardExchangeStatus") == 1) {
            throw new ApiError(StandInServer.CODE_DONE, "万能卡已充满");
        }
        State.add(daily, "charges", 1);
        State.add(daily, "hasChargeNum", 1);
        int rate = Math.min(100, State.num(join, "universalCardRate") + State.num(config, "chargeStep"));
        join.addProperty("universalCardRate", rate);
        join.addProperty("universalCardExchangeStatus", rate >= 100 ? 1 : 0);
        JsonObject dto = new JsonObject();
        dto.addProperty("universalCardRate", String.valueOf(rate));
        return dto;
    }

    /** A card of the user's choice: mark 1 for the charged universal card, 2 for the invite reward. */
    static Object exchange(Call call) {
        JsonObject user = call.user();
        JsonObject join = running(user, call.str("debrisJoinId"));
        String id = call.str("rewardId");
        if (id == null || !id.matches("[1-9]")) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "请选择卡片");
        }
        int mark = call.integer("mark", 0);
        if (mark == 1) {
            if (State.num(join, "universalCardExchangeStatus") != 1) {
                throw new ApiError(StandInServer.CODE_NOT_ENOUGH, "万能卡未充满");
            }
            join.addProperty("universalCardRate", 0);
            join.addProperty("universalCardExchangeStatus", 0);
        } else if (mark == 2) {
            if (State.num(join, "shareUserStatus") != 1) {
                throw new ApiError(State.num(join, "shareUserStatus") == 2 ? StandInServer.CODE_DONE : StandInServer.CODE_NOT_ENOUGH,
                        State.num(join, "shareUserStatus") == 2 ? "邀请奖励已领取" : "邀请人数不足");
            }
            join.addProperty("shareUserStatus", 2);
        } else {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "兑换方式不正确");
        }
        return giveCard(join, Integer.parseInt(id), 1);
    }

    /** A friend the user invited registered: counts for the running round's invite row (credited once). */
    static void friendInvited(JsonObject inviter) {
        JsonObject join = joinOf(inviter);
        if (join == null || State.num(join, "status") != COLLECTING) {
            return;
        }
        int count = State.add(join, "hasShareUserNum", 1);
        JsonObject config = activity(State.str(join, "debrisCollectionId"));
        if (State.num(join, "shareUserStatus") == 0 && count >= State.num(config, "invitationNum")) {
            join.addProperty("shareUserStatus", 1);
        }
    }

    /** Composes: every card 1..9 at least cardGroupNum times; uses them, waits for the contact form. */
    static Object compose(Call call) {
        JsonObject user = call.user();
        JsonObject join = running(user, call.str("joinCollectionId"));
        JsonObject config = activity(State.str(join, "debrisCollectionId"));
        JsonObject counts = join.getAsJsonObject("counts");
        int group = State.num(config, "cardGroupNum");
        for (int id = 1; id <= 9; id++) {
            if (State.num(counts, String.valueOf(id)) < group) {
                throw new ApiError(StandInServer.CODE_NOT_ENOUGH, "卡片未集齐");
            }
        }
        for (int id = 1; id <= 9; id++) {
            State.add(counts, String.valueOf(id), -group);
        }
        join.addProperty("status", DATA_MISSING);
        LocalDateTime start = LocalDateTime.parse(State.str(join, "startTime"), TIME);
        JsonObject row = new JsonObject();
        row.add("accountCode", user.get("accountCode"));
        row.addProperty("phone", State.publicName(user));
        row.addProperty("time", Math.max(1, Duration.between(start, StandInServer.state.now()).getSeconds()));
        row.add("activityName", config.get("title"));
        cards().getAsJsonArray("rewardList").add(row);
        return detail(user);
    }

    /** Ends the round: the user has none again. */
    static Object close(Call call) {
        JsonObject user = call.user();
        JsonObject join = joinOf(user);
        if (join == null || !State.str(join, "debrisJoinId").equals(call.str("debrisJoinId"))) {
            throw new ApiError(StandInServer.CODE_NOT_FOUND, "集卡活动不存在");
        }
        StandInServer.state.userState(user, "cards").remove("join");
        return detail(user);
    }

    /** Composers, fastest first (top 20), with the asking account's own row added when below. */
    static Object ranking(Call call) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : cards().getAsJsonArray("rewardList")) {
            rows.add(e.getAsJsonObject());
        }
        rows.sort(Comparator.comparingLong(row -> row.get("time").getAsLong()));
        String me = call.query("account_code");
        JsonArray ranking = new JsonArray();
        JsonObject own = null;
        for (int i = 0; i < rows.size(); i++) {
            if (i < 20) {
                ranking.add(rows.get(i));
            } else if (own == null && me != null && me.equals(State.str(rows.get(i), "accountCode"))) {
                own = rows.get(i);
            }
        }
        if (own != null) {
            ranking.add(own);
        }
        return ranking;
    }

    /** The contact form of a composed round: status 4 becomes 2 (delivered); the round is answered. */
    static JsonObject submitDelivery(JsonObject user, String joinId) {
        JsonObject join = joinOf(user);
        if (join == null || joinId == null || !joinId.equals(State.str(join, "debrisJoinId"))) {
            throw new ApiError(StandInServer.CODE_NOT_FOUND, "集卡记录不存在");
        }
        if (State.num(join, "status") != DATA_MISSING) {
            throw new ApiError(StandInServer.CODE_CONFLICT, "无需提交收货信息");
        }
        join.addProperty("status", SUCCESS);
        return join;
    }
}
