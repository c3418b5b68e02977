/*
 * Checks the turntable's reward video flow against the server. @Before logs in and keeps a live
 * handle on the server's flows object, so a test can add a custom "sp004" flow. @After removes
 * that flow so later tests fall back to the default one. getTimesAndWatch taps the button, waits
 * for the video, runs the main looper for the play time and waits for the reward toast. events
 * lists the event types reported for one slot id.
 */
package ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.standin.AdStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.elrefen.taopiapp.R;
import cn.lanlelin.truntables.ui.activity.TurntableActivity;
import server.State;
import server.StandInServer;
import testing.AppTestBase;

/**
 * The server-driven video flow, as the turntable's "get times" button runs it (scene sp004): the
 * flow is walked from the top until an ad loads, and that one plays.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoAdTest extends AppTestBase {

    private JsonObject flows;

    @Before
    public void signIn() {
        login();
        // Changes to this object reach the server's answers directly, with no request needed.
        flows = StandInServer.state().object("ads").getAsJsonObject("flows");
    }

    @After
    public void seedFlows() {
        // Removing "sp004" after each test keeps a flow added in one test from leaking into the
        // next.
        flows.remove("sp004");
    }

    private void getTimesAndWatch() {
        TurntableActivity turntable = start(TurntableActivity.class);
        settle();
        turntable.findViewById(R.id.tv_get_times).performClick();
        waitFor("video shown", () -> AdStandIn.EVENTS.contains("GroMore gm_reward_1 reward video shown"));
        // Running the main looper for playMillis lets the video finish playing, and the reward
        // follows from that.
        ShadowLooper.idleMainLooper(AdStandIn.playMillis, TimeUnit.MILLISECONDS);
        waitFor("draw granted", () -> ShadowToast.showedToast("恭喜，次数+1"));
    }

    @Test
    public void whenTheFirstTierFailsTheNextOnePlays() {
        getTimesAndWatch();

        // In the default flow the first slot id fails, so its error is the first recorded event
        // and the second slot id plays.
        assertEquals("GroMore gm_reward_unknown reward video error", AdStandIn.EVENTS.get(0));
        // The test checks only the exact event type numbers the server received for each slot id.
        assertTrue(events("gm_reward_unknown").contains(7));
        assertTrue(events("gm_reward_1").contains(3));
    }

    @Test
    public void anUnknownIdOfASingleNetworkFlowShowsItsErrorToastAndTheNextIdPlays() {
        // This flow is a plain list of adIds, with the unknown id first and a playable one second.
        flows.add("sp004", JsonParser.parseString("{\"policyId\": \"p-mini\", \"leagueType\": 6, \"adType\": 5,"
                + " \"miniPrice\": true, \"adIds\": [\"gm_reward_unknown\", \"gm_reward_1\"]}"));

        getTimesAndWatch();

        // The unknown id's error surfaces as a toast before the next id is tried.
        assertTrue(ShadowToast.showedToast("T-ID不合法"));
        assertEquals("GroMore gm_reward_unknown reward video error", AdStandIn.EVENTS.get(0));
    }

    @Test
    public void aFlowWhoseEveryTierFailsOrNoAdLeftTodayGrantsNothing() {
        // The only tier fails, so the first tap uses up the flow and shows the network error
        // toast.
        flows.add("sp004", JsonParser.parseString("{\"priceDetails\": [{\"leagueType\": 6, \"leagueCodeId\": \"gm_reward_unknown\","
                + " \"adType\": 5}]}"));
        TurntableActivity turntable = start(TurntableActivity.class);
        settle();
        turntable.findViewById(R.id.tv_get_times).performClick();
        waitFor("flow used up", () -> ShadowToast.showedToast("网络异常，请重试"));

        JsonObject limits = StandInServer.state().object("ads").getAsJsonObject("limits");
        // A limit of 0 makes the second tap end with the "no ads left today" toast. finally puts
        // 30 back so later tests see the usual limit.
        limits.addProperty("6", 0);
        try {
            turntable.findViewById(R.id.tv_get_times).performClick();
            waitFor("no ad left", () -> ShadowToast.showedToast("今日广告次数已用完"));
        } finally {
            limits.addProperty("6", 30);
        }
        settle();

        // Across both taps only the one failing load was recorded, and no reward toast appeared.
        assertEquals("[GroMore gm_reward_unknown reward video error]", AdStandIn.EVENTS.toString());
        assertTrue(!ShadowToast.showedToast("恭喜，次数+1"));
    }

    @Test
    public void aFlowAnswerWithoutDataEndsTheLoadSoTheNextTapPlays() {
        // route installs a handler that answers the flow request with no data and returns the
        // previous handler, which finally restores.
        StandInServer.Handler flow = StandInServer.route("/adunion/flow", call -> null);
        try {
            TurntableActivity turntable = start(TurntableActivity.class);
            settle();
            turntable.findViewById(R.id.tv_get_times).performClick();
            settle();
        } finally {
            StandInServer.route("/adunion/flow", flow);
        }

        // A full successful watch after that tap shows the empty answer ended the first load
        // instead of blocking the button.
        getTimesAndWatch();
    }

    /** Event types the server got reported for a slot id. */
    private static List<Integer> events(String adId) {
        List<Integer> types = new ArrayList<>();
        for (JsonElement e : StandInServer.state().array("adReports")) {
            JsonObject report = e.getAsJsonObject();
            if (adId.equals(State.str(report, "adId"))) {
                types.add(State.num(report, "eventType"));
            }
        }
        return types;
    }
}
