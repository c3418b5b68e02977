// Part of the server stand-in: it replaces the app's server, which cannot be had here (see README).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.StandInServer.ApiError;
import server.StandInServer.Call;

/**
 * App endpoints: global info (app and business, with the resource sites), feedback types and
 * feedback, the newcomer's blue package.
 */
final class AppHandlers {

    private AppHandlers() {
    }

    static void register() {
        StandInServer.route("/mapi/app/get_global_info", call -> StandInServer.state.object("appGlobalInfo"));
        StandInServer.route("/mapi/business/get_global_info", call -> StandInServer.state.object("businessGlobalInfo"));
        StandInServer.route("/mapi/feedback/type_list", call -> StandInServer.state.array("feedbackTypes"));
        StandInServer.route("/mapi/feedback/submit", AppHandlers::submitFeedback);
        StandInServer.route("/mapi/posy/open_blue_package", AppHandlers::openBluePackage);
    }

    static Object submitFeedback(Call call) {
        JsonObject user = call.user();
        int type = call.integer("type", -1);
        boolean known = false;
        for (JsonElement e : StandInServer.state.array("feedbackTypes")) {
            known |= e.getAsJsonObject().get("id").getAsInt() == type;
        }
        if (!known) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "请选择反馈类型");
        }
        String content = call.str("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "请填写反馈内容");
        }
        String qq = call.str("qq");
        if (qq != null && !qq.isEmpty() && !qq.matches("\\d{5,12}")) {
            throw new ApiError(StandInServer.CODE_BAD_INPUT, "QQ号格式不正确");
        }
        JsonObject feedback = new JsonObject();
        feedback.add("accountId", user.get("accountId"));
        feedback.addProperty("type", type);
        feedback.addProperty("content", content.trim());
        feedback.addProperty("qq", qq);
        StandInServer.state.array("feedbacks").add(feedback);
        return null;
    }

    /** The rookie guide's gift, once per user: appGlobalInfo.bluePackagePosyNum blue fragments; the guide is passed. */
    static Object openBluePackage(Call call) {
        JsonObject user = call.user();
        if (user.has("bluePackageOpened")) {
            throw new ApiError(StandInServer.CODE_CONFLICT, "新手礼包已领取");
        }
        JsonObject info = StandInServer.state.object("appGlobalInfo");
        int num = info.has("bluePackagePosyNum") ? info.get("bluePackagePosyNum").getAsInt() : 0;
        int have = user.has("availableBluePosyFragmentsCount") ? user.get("availableBluePosyFragmentsCount").getAsInt() : 0;
        user.addProperty("availableBluePosyFragmentsCount", have + num);
        user.addProperty("bluePackageOpened", true);
        user.addProperty("isPassGuide", 1);
        return null;
    }
}
