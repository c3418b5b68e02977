/*
 * Tests TurntableActivity against StandInServer, with every test first logging in a new account so
 * its daily draw counts start from the server's defaults. Most tests start the screen, wait for
 * its config answer, click a button and then check the ring cells, the dialogs and the server's
 * counters. Before a draw, nextDrawGives reseeds State.RANDOM so the server's next pick lands on a
 * chosen reward type, which makes the prize known in advance. The ring helpers read the cells of
 * the ring's RecyclerView through latticeIndexMap, and spinUntil moves the looper clock forward so
 * the spin animation can finish.
 */
package cn.lanlelin.truntables.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.standin.AdStandIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.common.AppDataHolder;
import app.dialog.RewardDialog;
import app.dialog.TipDialog;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.model.ResourceSiteListVo;
import cn.elrefen.taopiapp.ui.activity.MainActivity;
import cn.elrefen.taopiapp.ui.activity.TestActivity;
import cn.elrefen.taopiapp.ui.fragment.DebrisFragment;
import cn.lanlelin.truntables.ui.widget.TruntableRectangularRingView;
import server.State;
import server.StandInServer;
import testing.AppTestBase;

/** The lucky draw: the board from the server, a draw, no draws left, more draws, the back arrow. */
@RunWith(RobolectricTestRunner.class)
public class TurntableActivityTest extends AppTestBase {
    /**
     * Static, so the count carries on across the new instance JUnit makes for each test; each
     * test's openId is therefore different, and the server's record for it starts fresh.
     */
    private static int users;

    /**
     * Set by newUser to the server's record for the account the app logged in with; serverDraws
     * reads the daily turntable counters from it.
     */
    private JsonObject serverUser;

    @Before
    public void newUser() {
        // Zeroed before each test; TTAdSdkUtilTest idles the looper for playMillis before a
        // video's reward is verified, so here a video started by the get-times button needs no
        // clock advance.
        AdStandIn.playMillis = 0;
        // A new openId per test, for example wx-turntable-1 and then wx-turntable-2, so the server
        // does not reuse an account whose draws an earlier test spent.
        StandInServer.state().object("wechat").addProperty("openId", "wx-turntable-" + (++users));
        // Clearing the saved user matters: login() waits for getUser() to turn non-null, and a
        // user left from the last test would end that wait at once.
        AppDataHolder.getInstance().saveUser(app(), null);
        login();
        // Finds the server's record by the accountId the app received, which ties the app's
        // session to the counters the tests check.
        serverUser = StandInServer.state().userBy("accountId", AppDataHolder.getInstance().getUser().getAccountId());
    }

    /**
     * Tests call addProperty on the result and expect the screen to show the new value, so they
     * rely on it being the object the server answers from.
     */
    private JsonObject serverDraws() {
        return StandInServer.state().dailyState(serverUser, "turntable");
    }

    /**
     * Kept in the server's config order; the first test expects the ring to show the cells in
     * exactly this order.
     */
    private static List<JsonObject> lattices() {
        List<JsonObject> cells = new ArrayList<>();
        for (JsonElement e : StandInServer.state().object("turntable").getAsJsonArray("lattices")) {
            cells.add(e.getAsJsonObject());
        }
        return cells;
    }

    /** Reseeds the server so that its next draw picks a cell of this reward type; returns the cell. */
    private static JsonObject nextDrawGives(String rewardType) {
        // Tries seeds 1, 2, 3 and so on until a trial pick gives a cell of the wanted type; it
        // never ends if no cell has that type. It relies on the server's next draw calling
        // State.pick on the same array with no other use of RANDOM in between.
        for (long seed = 1; ; seed++) {
            State.RANDOM.setSeed(seed);
            JsonObject cell = State.pick(StandInServer.state().object("turntable").getAsJsonArray("lattices"));
            if (rewardType.equals(State.str(cell, "rewardType"))) {
                // The trial pick moved the generator on, so the same seed is set again to make the
                // server's own pick repeat this choice.
                State.RANDOM.setSeed(seed);
                return cell;
            }
        }
    }

    private static TurntableActivity loaded(TurntableActivity turntable) {
        // configInfo stays null until the config answer has been handled, so a non-null value
        // serves as "board loaded".
        waitFor("board", () -> turntable.configInfo != null);
        return turntable;
    }

    private static TruntableRectangularRingView ring(TurntableActivity turntable) {
        return turntable.findViewById(R.id.truntableRectangularRingView);
    }

    private static String leftTimes(TurntableActivity turntable) {
        return ((TextView) turntable.findViewById(R.id.tv_left_times)).getText().toString();
    }

    /** The names of the 14 ring cells as shown, in ring order (clockwise from the top left). */
    private static List<String> ringNames(TurntableActivity turntable) {
        TruntableRectangularRingView ring = ring(turntable);
        List<String> names = new ArrayList<>();
        // The map's values are RecyclerView positions, taken in the map's iteration order;
        // findViewByPosition gives null for a position that is not laid out, which would throw
        // here.
        for (int cell : ring.latticeIndexMap.values()) {
            View view = ring.recyclerView.getLayoutManager().findViewByPosition(cell);
            names.add(((TextView) view.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** The name of the one ring cell whose selection frame shows. */
    private static String selectedName(TurntableActivity turntable) {
        TruntableRectangularRingView ring = ring(turntable);
        String selected = null;
        for (int cell : ring.latticeIndexMap.values()) {
            View view = ring.recyclerView.getLayoutManager().findViewByPosition(cell);
            if (view.findViewById(R.id.iv_select).getVisibility() == View.VISIBLE) {
                // Fails as soon as a second cell with a visible frame turns up.
                assertEquals("one cell selected", null, selected);
                selected = ((TextView) view.findViewById(R.id.tv_name)).getText().toString();
            }
        }
        return selected;
    }

    /** Lets the ring's animations run (the clock moves) while answers arrive, until the condition holds. */
    private static void spinUntil(String what, Callable<Boolean> condition) {
        // Twenty seconds rather than waitFor's ten, because the spin animation must play out.
        // idleFor moves the paused looper's clock on by 100 ms so animators advance, and the short
        // sleep lets network threads post their answers.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(2);
            }
        } catch (Exception e) {
            // An AssertionError from the timeout is an Error, not an Exception, so it passes
            // through unwrapped; anything the condition throws is wrapped.
            throw new AssertionError(e);
        }
    }

    /**
     * Gives the first dialog of that type that is still showing, skipping dismissed ones, and null
     * when there is none.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    private static void use(TurntableActivity turntable) {
        // tv_use_times is the draw button; the no-draws test also checks that it is enabled again
        // afterwards.
        turntable.findViewById(R.id.tv_use_times).performClick();
    }

    @Test
    public void debrisTaskOpensTheWheelWithTheServersPrizesAndDrawsLeft() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.view_tab3).performClick();
        // Index 2 is the fragment behind view_tab3, the tab clicked above.
        DebrisFragment debris = (DebrisFragment) main.getFragment(2);
        waitFor("task list", () -> debris.getView() != null
                && ((androidx.recyclerview.widget.RecyclerView) debris.taskView.findViewById(R.id.rv_content)).getChildCount() > 0);
        androidx.recyclerview.widget.RecyclerView tasks = debris.taskView.findViewById(R.id.rv_content);
        for (int i = 0; i < tasks.getChildCount(); i++) {
            View row = tasks.getChildAt(i);
            // Every row whose title matches is clicked; if none matches, started() below fails its
            // assertion.
            if (((TextView) row.findViewById(R.id.tv_task_title)).getText().toString().startsWith("参与大转盘")) {
                row.performClick();
            }
        }

        TurntableActivity turntable = loaded(started(TurntableActivity.class));

        List<String> expected = new ArrayList<>();
        for (JsonObject cell : lattices()) {
            expected.add(State.str(cell, "description"));
        }
        assertEquals(expected, ringNames(turntable));
        // A new account gets three draws today; the rules line states the daily cap of ten that
        // atTheDailyLimit... relies on.
        assertEquals("今日剩余次数: 3", leftTimes(turntable));
        assertEquals("每天最多可抽10次", ((TextView) turntable.findViewById(R.id.tv_rules)).getText().toString());
    }

    @Test
    public void resourceSiteKeyAndTestScreenOpenTheWheel() {
        TestActivity test = start(TestActivity.class);
        ResourceSiteListVo site = new ResourceSiteListVo();
        // Opening type 1 with this h5Url key must route to the wheel screen rather than to a web
        // page.
        site.openType = 1;
        site.h5Url = "app.game.turntable";
        site.onClick(test);
        loaded(started(TurntableActivity.class));

        test.findViewById(R.id.btn_turntable).performClick();
        loaded(started(TurntableActivity.class));
    }

    @Test
    public void drawLandsOnTheServersPrizeAndUsesOneDraw() {
        TurntableActivity turntable = loaded(start(TurntableActivity.class));
        // Seeded after loading, so that no request made while the screen loads can take a value
        // from RANDOM before the draw does.
        JsonObject prize = nextDrawGives("red");
        int red = State.balance(serverUser, "red");

        use(turntable);

        spinUntil("reward dialog", () -> shown(RewardDialog.class) != null);
        assertEquals(State.str(prize, "description"), selectedName(turntable));
        // remain goes from 3 to 2 after one draw.
        assertEquals(2, State.num(serverDraws(), "remain"));
        // The red balance grows by exactly one.
        assertEquals(red + 1, State.balance(serverUser, "red"));
        // The label is refreshed by a later answer, so it is awaited rather than read at once.
        waitFor("draws left shown", () -> "今日剩余次数: 2".equals(leftTimes(turntable)));
        assertTrue(turntable.findViewById(R.id.tv_use_times).isEnabled());
    }

    @Test
    public void noPrizeShowsTheSorryTip() {
        TurntableActivity turntable = loaded(start(TurntableActivity.class));
        // A cell of type none brings up TipDialog instead of RewardDialog.
        JsonObject blank = nextDrawGives("none");

        use(turntable);

        spinUntil("tip", () -> shown(TipDialog.class) != null);
        assertEquals(State.str(blank, "description"), selectedName(turntable));
        assertEquals("很遗憾，您未中奖", shown(TipDialog.class).contentText.getText().toString());
        waitFor("draws left shown", () -> "今日剩余次数: 2".equals(leftTimes(turntable)));
    }

    @Test
    public void wonActivityPointsRefreshTheBalanceShownByTheApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        TurntableActivity turntable = loaded(start(TurntableActivity.class));
        JsonObject prize = nextDrawGives("activity");
        // Read after the wheel has loaded, so it is the balance the app holds when the draw
        // starts.
        long before = AppDataHolder.getInstance().getActivityNum();

        use(turntable);

        spinUntil("reward dialog", () -> shown(RewardDialog.class) != null);
        // For example, 100 before and a prize num of 5 give 105, which both the server and
        // AppDataHolder must reach.
        long expected = before + State.num(prize, "num");
        assertEquals(expected, State.balance(serverUser, "activity"));
        waitFor("balance refreshed", () -> AppDataHolder.getInstance().getActivityNum() == expected);
    }

    @Test
    public void noDrawsLeftShowsTheTipAndSendsNoDraw() {
        // Set before the screen starts, so its first load shows 0.
        serverDraws().addProperty("remain", 0);
        TurntableActivity turntable = loaded(start(TurntableActivity.class));
        assertEquals("今日剩余次数: 0", leftTimes(turntable));
        // The server would now grant a draw: only a request the app sends could use it.
        serverDraws().addProperty("remain", 1);

        use(turntable);
        // settle gives any request the click might have sent half a second to reach the server.
        settle();

        TipDialog tip = shown(TipDialog.class);
        // The tip uses a full-width colon with no space, unlike the label's "今日剩余次数: ".
        assertEquals("今日剩余次数：0", tip.contentText.getText().toString());
        assertEquals(1, State.num(serverDraws(), "remain"));
        // remain still at 1 and drawn at 0 show that the server received no draw request.
        assertEquals(0, State.num(serverDraws(), "drawn"));
        // After the tip is cancelled, the draw button must be usable again.
        tip.cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(turntable.findViewById(R.id.tv_use_times).isEnabled());
    }

    @Test
    public void getTimesWatchesTheVideoThenAddsADraw() {
        TurntableActivity turntable = loaded(start(TurntableActivity.class));

        turntable.findViewById(R.id.tv_get_times).performClick();

        // The added draw raises the count from 3 to 4.
        waitFor("draw added", () -> "今日剩余次数: 4".equals(leftTimes(turntable)));
        // The event log is the failure message, so a missing verification shows what did happen.
        assertTrue(AdStandIn.EVENTS.toString(), AdStandIn.EVENTS.contains("GroMore gm_reward_1 reward verified"));
        assertEquals("恭喜，次数+1", lastToast());
        assertEquals(4, State.num(serverDraws(), "remain"));
    }

    @Test
    public void atTheDailyLimitGetTimesSendsToTheTasks() {
        // remain 4 plus drawn 6 makes 10, the daily cap, so no further draw can be earned.
        serverDraws().addProperty("remain", 4);
        serverDraws().addProperty("drawn", 6);
        TurntableActivity turntable = loaded(start(TurntableActivity.class));

        turntable.findViewById(R.id.tv_get_times).performClick();

        TipDialog tip = shown(TipDialog.class);
        assertEquals("今天已经获取足够多的次数了\n看看其他活动和任务吧", tip.contentText.getText().toString());
        tip.confirmButton.performClick();
        // Confirming the tip opens MainActivity, where the tasks are.
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // An empty event log means no video was loaded or shown.
        assertTrue(AdStandIn.EVENTS.isEmpty());
    }

    /** A config answer without data leaves the board unset instead of crashing the screen. */
    @Test
    public void aConfigAnswerWithoutDataIsPassedOver() {
        // route returns the handler it replaces; a handler giving null makes a config answer
        // without data.
        StandInServer.Handler config = StandInServer.route("/turntable/get_config", call -> null);
        try {
            // start rather than loaded, because configInfo is expected never to be set.
            TurntableActivity turntable = start(TurntableActivity.class);
            settle();
            assertNull(turntable.configInfo);
        } finally {
            // Restored in finally, so later tests get the real config even when an assertion
            // fails.
            StandInServer.route("/turntable/get_config", config);
        }
    }

    @Test
    public void backArrowClosesTheScreen() {
        TurntableActivity turntable = loaded(start(TurntableActivity.class));

        turntable.findViewById(R.id.iv_back).performClick();

        assertTrue(turntable.isFinishing());
    }
}
