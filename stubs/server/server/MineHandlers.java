// Part of the server stand-in: it replaces the app's server, which cannot be had here (see README).
package server;

import server.StandInServer.Call;

/**
 * Endpoints of the "mine" and data screens not served by AccountHandlers/AppHandlers: the
 * recommended list (api.example/mapi/home/recommended, paged; seed "recommended", ParamDataDto
 * items of which the app shows msg or code). Invited friends, the invite hall's data and the
 * resource sites with their time windows come from AccountHandlers (invite list, user info) and
 * AppHandlers (business global info).
 */
final class MineHandlers {

    private MineHandlers() {
    }

    static void register() {
        StandInServer.route("/mapi/home/recommended", MineHandlers::recommended);
    }

    static Object recommended(Call call) {
        return call.page(StandInServer.state.array("recommended"));
    }
}
