// Part of the server stand-in: it replaces the app's server, which cannot be had here (see README).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import server.StandInServer.ApiError;
import server.StandInServer.Call;

/**
 * Ad-union endpoints (adunion.example), GET with query parameters: the flow (waterfall) of a scene
 * and the ad event report. Seed "ads": "flows" by scene code, else by its two-letter prefix
 * ("sp" reward scenes, "tp" banner/feed scenes), else "default" (no scene: the preload);
 * "limits" {leagueType: shows a day per user}. Every report is kept in the state array
 * "adReports" for tests to read.
 */
final class AdHandlers {

    static final int CODE_NO_AD = 3001;

    private AdHandlers() {
    }

    static void register() {
        StandInServer.route("/adunion/flow", AdHandlers::flow);
        StandInServer.route("/adunion/event", AdHandlers::event);
    }

    /**
     * The scene's flow, leaving out the tiers (and, for a single ad, the ad) whose network reached
     * its daily show limit for the user; nothing left answers CODE_NO_AD.
     */
    static Object flow(Call call) {
        JsonObject ads = StandInServer.state.object("ads");
        JsonObject flows = ads.getAsJsonObject("flows");
        String scene = call.query("sceneCode");
        String key = scene == null || scene.isEmpty() ? "default" : scene;
        if (!flows.has(key) && key.length() > 2) {
            key = key.substring(0, 2);
        }
        if (!flows.has(key)) {
            throw new ApiError(StandInServer.CODE_NOT_FOUND, "广告位不存在: " + scene);
        }
        JsonObject flow = flows.getAsJsonObject(key).deepCopy();
        String userId = call.query("userId");
        String adType = call.query("adType");
        JsonArray tiers = flow.has("priceDetails") ? flow.getAsJsonArray("priceDetails") : null;
        if (tiers != null && tiers.size() > 0) {
            JsonArray left = new JsonArray();
            for (JsonElement e : tiers) {
                JsonObject tier = e.getAsJsonObject();
                boolean typeFits = adType == null || adType.equals(State.str(tier, "adType"));
                if (typeFits && !limitReached(userId, State.num(tier, "leagueType"))) {
                    left.add(tier);
                }
            }
            if (left.size() == 0) {
                throw new ApiError(CODE_NO_AD, "今日广告次数已用完");
            }
            flow.add("priceDetails", left);
        } else if (limitReached(userId, State.num(flow, "leagueType"))) {
            throw new ApiError(CODE_NO_AD, "今日广告次数已用完");
        }
        return flow;
    }

    /** Shows (eventType 3) of the network reported today for the user reached the seed's limit. */
    private static boolean limitReached(String userId, int leagueType) {
        JsonObject limits = StandInServer.state.object("ads").getAsJsonObject("limits");
        if (limits == null || !limits.has(String.valueOf(leagueType))) {
            return false;
        }
        int shows = 0;
        String today = StandInServer.state.today();
        for (JsonElement e : StandInServer.state.array("adReports")) {
            JsonObject report = e.getAsJsonObject();
            if (State.num(report, "eventType") == 3 && State.num(report, "leagueType") == leagueType
                    && today.equals(State.str(report, "day")) && String.valueOf(userId).equals(String.valueOf(State.str(report, "userId")))) {
                shows++;
            }
        }
        return shows >= State.num(limits, String.valueOf(leagueType));
    }

    /** Records the report; a load (6) gets a fresh uuid, other events echo theirs. */
    static Object event(Call call) {
        String eventType = call.query("eventType");
        if (call.query("adId") == null || eventType == null || !eventType.matches("[3467]")) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "上报参数不正确");
        }
        JsonObject report = new JsonObject();
        for (String name : new String[]{"userId", "channel", "adId", "posId", "uuid", "ritId", "platformId", "message"}) {
            report.addProperty(name, call.query(name));
        }
        for (String name : new String[]{"leagueType", "adType", "eventType"}) {
            String value = call.query(name);
            report.addProperty(name, value == null || !value.matches("-?\\d+") ? 0 : Integer.parseInt(value));
        }
        if ("6".equals(eventType) || report.get("uuid").isJsonNull()) {
            report.addProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
        }
        report.addProperty("day", StandInServer.state.today());
        StandInServer.state.array("adReports").add(report);
        JsonObject data = new JsonObject();
        data.add("uuid", report.get("uuid"));
        return data;
    }
}
