// Part of the server stand-in: it replaces the app's server, which cannot be had here (see README).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.StandInServer.ApiError;
import server.StandInServer.Call;

/**
 * Turntable (大转盘) endpoints (api.example/turntable). Seed "turntable": "tipMsg", "rule",
 * "drawLimitNum" (draws a day at most), "freeDrawsPerDay", "addDrawCount" (draws a rewarded video
 * adds), "lattices" (the 14 cells of the board: id, description, iconUrl and the prize:
 * rewardType none/lottetyNum/activity/red/green/blue, num, weight), "rewardList" (banner records).
 */
final class TurntableHandlers {

    private TurntableHandlers() {
    }

    static void register() {
        StandInServer.route("/turntable/get_config", call -> config(call.user()));
        StandInServer.route("/turntable/reward_list", TurntableHandlers::records);
        StandInServer.route("/turntable/draw", TurntableHandlers::draw);
        StandInServer.route("/turntable/add_draw_times", TurntableHandlers::addDrawTimes);
    }

    private static JsonObject turntable() {
        return StandInServer.state.object("turntable");
    }

    /** Today's draws of the user: remain (starts at freeDrawsPerDay) and drawn. */
    private static JsonObject today(JsonObject user) {
        JsonObject daily = StandInServer.state.dailyState(user, "turntable");
        if (!daily.has("remain")) {
            daily.addProperty("remain", State.num(turntable(), "freeDrawsPerDay"));
        }
        return daily;
    }

    /** TurntableConfigInfoDto: the board without its odds, and the user's draws. */
    static JsonObject config(JsonObject user) {
        JsonObject daily = today(user);
        JsonObject config = new JsonObject();
        config.add("tipMsg", turntable().get("tipMsg"));
        config.add("rule", turntable().get("rule"));
        config.add("drawLimitNum", turntable().get("drawLimitNum"));
        config.addProperty("accountHasDrawNum", State.num(daily, "drawn"));
        config.addProperty("accountRemainDrawNum", State.num(daily, "remain"));
        JsonArray cells = new JsonArray();
        for (JsonElement e : turntable().getAsJsonArray("lattices")) {
            JsonObject cell = new JsonObject();
            for (String name : new String[]{"id", "description", "iconUrl"}) {
                cell.add(name, e.getAsJsonObject().get(name));
            }
            cells.add(cell);
        }
        config.add("latticeInfoDtos", cells);
        return config;
    }

    /** Uses a draw, picks a cell by weight and credits its prize; a won prize joins the banner. */
    static Object draw(Call call) {
        JsonObject user = call.user();
        JsonObject daily = today(user);
        if (State.num(daily, "remain") <= 0) {
            throw new ApiError(StandInServer.CODE_NOT_ENOUGH, "抽奖次数不足");
        }
        State.add(daily, "remain", -1);
        State.add(daily, "drawn", 1);
        TaskHandlers.progress(user, "join_big_turn");
        JsonObject cell = State.pick(turntable().getAsJsonArray("lattices"));
        String kind = State.str(cell, "rewardType");
        int num = State.num(cell, "num");
        JsonObject prize;
        if ("lottetyNum".equals(kind)) {
            State.add(daily, "remain", num);
            prize = new JsonObject();
            prize.addProperty("rewardType", kind);
            prize.addProperty("num", num);
            prize.add("elementsName", cell.get("description"));
        } else {
            prize = TaskHandlers.grant(user, kind, num);
        }
        prize.add("id", cell.get("id"));
        prize.add("imgUrl", cell.get("iconUrl"));
        prize.addProperty("status", "none".equals(kind) ? 0 : 1);
        if (!"none".equals(kind)) {
            JsonObject record = new JsonObject();
            record.addProperty("accountName", State.publicName(user));
            record.add("activityName", cell.get("description"));
            turntable().getAsJsonArray("rewardList").add(record);
        }
        JsonArray result = new JsonArray();
        result.add(prize);
        return result;
    }

    /** The latest 20 banner records, newest first. */
    static Object records(Call call) {
        call.user();
        JsonArray all = turntable().getAsJsonArray("rewardList");
        JsonArray latest = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && latest.size() < 20; i--) {
            latest.add(all.get(i));
        }
        return latest;
    }

    /** After a rewarded video: more draws, up to drawLimitNum a day. */
    static Object addDrawTimes(Call call) {
        JsonObject daily = today(call.user());
        if (State.num(daily, "remain") + State.num(daily, "drawn") >= State.num(turntable(), "drawLimitNum")) {
            throw new ApiError(StandInServer.CODE_NOT_ENOUGH, "今日抽奖次数已达上限");
        }
        int add = Math.max(1, State.num(turntable(), "addDrawCount"));
        State.add(daily, "remain", add);
        JsonObject dto = new JsonObject();
        dto.addProperty("drawCount", add);
        return dto;
    }
}
