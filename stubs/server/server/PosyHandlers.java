// Part of the server stand-in: it replaces the app's server, which cannot be had here (see README).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.StandInServer.ApiError;
import server.StandInServer.Call;

/**
 * Posy (花朵) endpoints (api.mall.example/mapi/posy) and the debris lottery (api.example/probability).
 * Seed "posy": "needPosyCount" (fragments each slot of a row costs, in slot order; the same for the
 * three colours: 1 red, 2 blue, 3 green), "voucherMaxPerDay", "voucherWinPercent";
 * seed "debrisLottery": "videoLimit" (videos a day), "drawsPerVideo", "elementKes", "rule",
 * "prizes" (id, rewardType, num, elementsName, imgUrl, weight). Slots are lit in order with the
 * user's fragments of that colour; a full row gives a coupon (ticketNum + 1) and starts again.
 */
final class PosyHandlers {

    static final String[] COLOURS = {null, "red", "blue", "green"};
    private static final String[] COMPLETE_FIELDS = {null, "isRedComplete", "isBlueComplete", "isGreenComplete"};

    private PosyHandlers() {
    }

    static void register() {
        StandInServer.route("/mapi/posy/get_posy_info", PosyHandlers::board);
        StandInServer.route("/mapi/posy/light_posy", PosyHandlers::lightUp);
        StandInServer.route("/mapi/posy/one_key_light_posy", PosyHandlers::oneKeyLightUp);
        StandInServer.route("/mapi/posy/get_user_draw_voucher", call -> voucherInfo(call.user()));
        StandInServer.route("/mapi/posy/draw_voucher", PosyHandlers::drawVoucher);
        StandInServer.route("/probability/get_config", call -> lotteryConfig(call.user()));
        StandInServer.route("/probability/get_draw_count", PosyHandlers::lotteryVideo);
        StandInServer.route("/probability/draw", PosyHandlers::lotteryDraw);
    }

    private static JsonObject posy() {
        return StandInServer.state.object("posy");
    }

    private static JsonArray needs() {
        return posy().getAsJsonArray("needPosyCount");
    }

    /** Slots lit in the user's current row of the colour. */
    private static JsonObject lit(JsonObject user) {
        return StandInServer.state.userState(user, "posy");
    }

    /** Every slot of the three rows (PosyInfoVo), id "type-slot". */
    static Object board(Call call) {
        JsonObject lit = lit(call.user());
        JsonArray board = new JsonArray();
        for (int type = 1; type <= 3; type++) {
            for (int slot = 0; slot < needs().size(); slot++) {
                JsonObject vo = new JsonObject();
                vo.addProperty("posyInfoId", type + "-" + (slot + 1));
                vo.addProperty("posyType", type);
                vo.addProperty("needPosyCount", needs().get(slot).getAsInt());
                vo.addProperty("isLightUp", slot < State.num(lit, String.valueOf(type)) ? 1 : 0);
                board.add(vo);
            }
        }
        return board;
    }

    /** lightNext results. */
    private static final int NOT_PAID = 0, LIT = 1, ROW_COMPLETE = 2;

    /**
     * Lights the next slot of the colour when the user has its fragments; a full row gives a
     * coupon and starts again.
     */
    private static int lightNext(JsonObject user, int type) {
        JsonObject lit = lit(user);
        String key = String.valueOf(type);
        int need = needs().get(State.num(lit, key)).getAsInt();
        if (State.balance(user, COLOURS[type]) < need) {
            return NOT_PAID;
        }
        State.credit(user, COLOURS[type], -need);
        TaskHandlers.progress(user, "light_one_ming_wen");
        if (State.add(lit, key, 1) < needs().size()) {
            return LIT;
        }
        lit.addProperty(key, 0);
        State.credit(user, "ticket", 1);
        return ROW_COMPLETE;
    }

    /** Lights the slot posyInfoId ("type-slot"), which must be the next unlit one of its row. */
    static Object lightUp(Call call) {
        JsonObject user = call.user();
        int type = call.integer("posyType", 0);
        String id = call.str("posyInfoId");
        if (type < 1 || type > 3 || id == null || !id.startsWith(type + "-")) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "花朵不存在");
        }
        if (!id.equals(type + "-" + (State.num(lit(user), String.valueOf(type)) + 1))) {
            throw new ApiError(StandInServer.CODE_CONFLICT, "请按顺序点亮");
        }
        int lit = lightNext(user, type);
        if (lit == NOT_PAID) {
            throw new ApiError(StandInServer.CODE_NOT_ENOUGH, "碎片不足");
        }
        JsonObject result = new JsonObject();
        result.addProperty("isComplete", lit == ROW_COMPLETE ? 1 : 0);
        result.add("ticketUrl", StandInServer.state.object("appGlobalInfo").get("ticketUrl"));
        return result;
    }

    /** Lights every slot the user's fragments pay for, colour by colour (at most to a full row). */
    static Object oneKeyLightUp(Call call) {
        JsonObject user = call.user();
        if (!canLightUp(user)) {
            throw new ApiError(StandInServer.CODE_NOT_ENOUGH, "碎片不足，无法一键点亮");
        }
        JsonObject result = new JsonObject();
        for (int type = 1; type <= 3; type++) {
            int lit;
            do {
                lit = lightNext(user, type);
            } while (lit == LIT);
            result.addProperty(COMPLETE_FIELDS[type], lit == ROW_COMPLETE ? 1 : 0);
        }
        return result;
    }

    /** Whether the next slot of some colour is paid for (UserDto.isOneKeyLightUpOK); false for a seed without posy. */
    static boolean canLightUp(JsonObject user) {
        if (needs() == null) {
            return false;
        }
        for (int type = 1; type <= 3; type++) {
            if (State.balance(user, COLOURS[type]) >= needs().get(State.num(lit(user), String.valueOf(type))).getAsInt()) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject voucherInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("drawVoucherNum", State.num(StandInServer.state.dailyState(user, "posyVoucher"), "drawn"));
        info.addProperty("drawVoucherMaxLimitNum", State.num(posy(), "voucherMaxPerDay"));
        return info;
    }

    /** The daily voucher draw: uses a chance; a win gives a coupon. */
    static Object drawVoucher(Call call) {
        JsonObject user = call.user();
        JsonObject daily = StandInServer.state.dailyState(user, "posyVoucher");
        if (State.num(daily, "drawn") >= State.num(posy(), "voucherMaxPerDay")) {
            throw new ApiError(StandInServer.CODE_NOT_ENOUGH, "今日抽奖次数已用完");
        }
        State.add(daily, "drawn", 1);
        boolean win = State.RANDOM.nextInt(100) < State.num(posy(), "voucherWinPercent");
        if (win) {
            State.credit(user, "ticket", 1);
        }
        JsonObject result = new JsonObject();
        result.addProperty("isWin", win ? 1 : 0);
        return result;
    }

    private static JsonObject lottery() {
        return StandInServer.state.object("debrisLottery");
    }

    /** DebrisConfigDto: videos watched today against the limit, draws the user has. */
    static JsonObject lotteryConfig(JsonObject user) {
        JsonObject config = new JsonObject();
        int videos = State.num(StandInServer.state.dailyState(user, "lotteryDaily"), "videos");
        config.addProperty("accountGetCount", videos);
        config.addProperty("videoCount", videos);
        config.addProperty("videoLimit", State.num(lottery(), "videoLimit"));
        config.addProperty("drawCount", State.num(StandInServer.state.userState(user, "lottery"), "drawCount"));
        config.add("elementKes", lottery().get("elementKes"));
        config.add("rule", lottery().get("rule"));
        return config;
    }

    /** After a rewarded video: one more video counted today, draws raised. */
    static Object lotteryVideo(Call call) {
        JsonObject user = call.user();
        JsonObject daily = StandInServer.state.dailyState(user, "lotteryDaily");
        if (State.num(daily, "videos") >= State.num(lottery(), "videoLimit")) {
            throw new ApiError(StandInServer.CODE_NOT_ENOUGH, "今日观看次数已用完");
        }
        State.add(daily, "videos", 1);
        State.add(StandInServer.state.userState(user, "lottery"), "drawCount", Math.max(1, State.num(lottery(), "drawsPerVideo")));
        return lotteryConfig(user);
    }

    /** Uses a draw, picks a prize by weight and credits it. */
    static Object lotteryDraw(Call call) {
        JsonObject user = call.user();
        JsonObject mine = StandInServer.state.userState(user, "lottery");
        if (State.num(mine, "drawCount") <= 0) {
            throw new ApiError(StandInServer.CODE_NOT_ENOUGH, "抽奖次数不足");
        }
        State.add(mine, "drawCount", -1);
        JsonObject prize = State.pick(lottery().getAsJsonArray("prizes"));
        State.credit(user, State.str(prize, "rewardType"), State.num(prize, "num"));
        JsonObject info = prize.deepCopy();
        info.remove("weight");
        info.addProperty("num", String.valueOf(State.num(prize, "num")));
        JsonArray result = new JsonArray();
        result.add(info);
        return result;
    }
}
