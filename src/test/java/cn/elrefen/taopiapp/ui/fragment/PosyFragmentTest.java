/*
 * Robolectric tests of the Posy tab, run against StandInServer's JSON state and the AdStandIn
 * event log. Each test signs up a fresh WeChat user with newUser and may seed debris and mark the
 * guide passed. It then opens the tab and clicks views. Because server answers, ads and animations
 * arrive on delays, it polls with until or pass, which advance the main looper clock. Dialogs are
 * found in ShadowDialog's shown list and views are found by id name through reflection. @Before
 * clears the ad log and the singletons of FullScreenVideoAd and DebrisConfigManager, and @After
 * destroys the activity. Tests that change shared server JSON restore it in finally.
 */
package cn.elrefen.taopiapp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.standin.AdStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import ad.loader.FullScreenVideoAd;
import app.common.AppDataHolder;
import app.common.EventPoster;
import app.debris.DebrisConfigManager;
import app.dialog.RewardDialog;
import app.dialog.RookieGuideDialog;
import app.dialog.TipDialog;
import app.posy.onekey.OneKeyPosyItem;
import app.ui.posy.LightUpSuccessDialog;
import app.ui.posy.PosyOperationDialog;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.MainActivity;
import cn.lanlelin.posy.view.PosyItemView;
import server.State;
import server.StandInServer;
import testing.AppTestBase;

/**
 * The Posy tab as a new user of the server stand-in uses it: rookie guide, lighting slots, one-key
 * light-up, daily voucher draw and the debris lottery, with rewarded ads on the ad stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PosyFragmentTest extends AppTestBase {
    /**
     * Static so the counter keeps growing across all tests of the run, giving every newUser call
     * an openId never used before.
     */
    private static int users;

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private JsonObject serverUser;

    @Before
    public void registerAdSlots() {
        AdStandIn.EVENTS.clear();
        // each test is a fresh app process: no video still loading for an earlier test's screen
        ReflectionHelpers.setStaticField(FullScreenVideoAd.class, "instance", null);
        ReflectionHelpers.setStaticField(DebrisConfigManager.class, "instance", null);
    }

    /** The home screen of a test goes away, so its pages stop hearing the app's events. */
    @After
    public void closeHomeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Signs in with a WeChat account the stand-in has never seen, so it registers a new user. */
    private void newUser() {
        StandInServer.state().object("wechat").addProperty("openId", "wx-posy-" + (++users));
        // The saved user is set to null before login, and the line after looks up the server
        // record by the accountId of whatever user login then stored.
        AppDataHolder.getInstance().saveUser(app(), null);
        login();
        serverUser = StandInServer.state().userBy("accountId", AppDataHolder.getInstance().getUser().getAccountId());
    }

    /** A new user who has finished the rookie guide, holding the given red, blue, green debris. */
    private void userWithDebris(int red, int blue, int green) {
        newUser();
        // With isPassGuide at 1 the rookie dialog is not expected; only
        // runRookieGuideToItsLastDialog uses newUser alone and relies on that dialog opening.
        serverUser.addProperty("isPassGuide", 1);
        State.credit(serverUser, "red", red);
        State.credit(serverUser, "blue", blue);
        State.credit(serverUser, "green", green);
    }

    /** Starts the home screen and taps the Posy tab; waits for the board and the user refresh. */
    private void openPosyTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.view_tab2).performClick();
        ShadowLooper.idleMainLooper();
        // A nonzero status on red slot 1 means the board is drawn. The count and label checks
        // against the server's red balance show that the user refresh has also landed.
        until("posy board and user", () -> slot("posy_red_1").getPosyStatus() != 0
                && AppDataHolder.getInstance().getAvailablePosyCount(1) == State.balance(serverUser, "red")
                && text("tv_red_balance").equals(String.valueOf(State.balance(serverUser, "red"))));
    }

    /** Runs the main looper with the clock moving on (ads and the animation run on delays). */
    private static void until(String what, Callable<Boolean> condition) {
        // Each round advances the looper clock by 100 ms and then sleeps 10 ms of real time so
        // background answers can arrive, with a 20 s wall-clock limit. Only Exceptions from the
        // condition are wrapped; the timeout's AssertionError is an Error and passes through
        // unchanged.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One last idle runs whatever the change that satisfied the condition queued, so
        // assertions right after see its effects.
        ShadowLooper.idleMainLooper();
    }

    /** Lets answers and delayed work run for a while with the clock moving. */
    private static void pass(long millis) {
        // Time passes in 100 ms slices; pass(1000) runs 10 slices, which is one simulated second
        // and about 100 ms of real time. An interrupt ends it early without failing.
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Every dialog of this type ever shown, including dismissed ones, in ShadowDialog's order. The
     * tests use it to count how many of a kind appeared.
     */
    private <T extends Dialog> List<T> shown(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                list.add(type.cast(dialog));
            }
        }
        return list;
    }

    /**
     * The last dialog of this type that is still showing, or null when none is showing.
     */
    private <T extends Dialog> T showing(Class<T> type) {
        T last = null;
        for (T dialog : shown(type)) {
            if (dialog.isShowing()) {
                last = dialog;
            }
        }
        return last;
    }

    /**
     * Collects all TextView texts depth first, each followed by "|", so callers can test with
     * contains whatever nested layout a dialog uses.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    private View view(String idName) {
        // The id is looked up by its field name through reflection, so a name that is not a field
        // of R.id fails here.
        return main.findViewById((Integer) ReflectionHelpers.getStaticField(R.id.class, idName));
    }

    private PosyItemView slot(String idName) {
        return (PosyItemView) view(idName);
    }

    private String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    private String drawCountText() {
        return text("tv_draw_count");
    }

    /**
     * Idling after the click runs the work the click posted before the caller asserts.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The view the guide overlay made of the app's OneKeyPosyItem. */
    private static View guideComponent(View view) {
        // Depth-first search for the first view tagged with a OneKeyPosyItem; it returns null when
        // the tree has none.
        if (view.getTag() instanceof OneKeyPosyItem) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = guideComponent(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The first PosyFragment the activity's fragment manager holds, or null when none is attached.
     */
    private PosyFragment posyFragment() {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PosyFragment) {
                return (PosyFragment) f;
            }
        }
        return null;
    }

    /** A new user's rookie guide up to its last dialog: rookie dialog, blue package, overlay, light-up. */
    private TipDialog runRookieGuideToItsLastDialog() {
        newUser();
        openPosyTab();
        RookieGuideDialog rookie = showing(RookieGuideDialog.class);
        assertNotNull("the rookie dialog opens for a new user", rookie);
        assertEquals("one rookie dialog", 1, shown(RookieGuideDialog.class).size());

        // Confirming the rookie dialog opens the blue package, and the server user then holds 3
        // blue debris.
        click(rookie, R.id.tv_operation);
        until("blue package opened", () -> !rookie.isShowing());
        assertEquals(3, State.balance(serverUser, "blue"));
        View oneKeyGuide = guideComponent(main.findViewById(android.R.id.content));
        assertNotNull("the one-key overlay is shown", oneKeyGuide);
        // The overlay is clicked only once the refreshed user reports canLightUpOneKey, so the
        // click reaches the light-up path.
        until("user refreshed", () -> AppDataHolder.getInstance().getUser().canLightUpOneKey());

        oneKeyGuide.performClick();
        until("last guide dialog", () -> showing(TipDialog.class) != null);
        // No "reward video shown" event means the guide's one-key light-up ran without playing a
        // rewarded ad.
        assertTrue("lit without an ad", AdStandIn.EVENTS.stream().noneMatch(e -> e.endsWith("reward video shown")));
        assertEquals("blue slots lit by the 3 blue debris", 0, State.balance(serverUser, "blue"));
        TipDialog last = showing(TipDialog.class);
        assertEquals(main.getString(R.string.rookie_guide_last), last.contentText.getText().toString());
        return last;
    }

    @Test
    public void rookieGuideRunsToItsEndOnTheMallTab() {
        TipDialog last = runRookieGuideToItsLastDialog();

        click(last, R.id.tv_confirm);
        // The confirm tap only records the started intent, so newIntent hands it to the running
        // activity to switch it to the Mall tab.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        controller.newIntent(intent);
        ShadowLooper.idleMainLooper();
        assertTrue("Mall tab selected", main.findViewById(R.id.view_tab1).findViewById(R.id.img_bottom).isSelected());
        assertTrue("Mall page shown", main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MallFragment && f.isVisible()));
        assertFalse(posyFragment().isVisible());
        assertEquals("guide passed", 1, AppDataHolder.getInstance().getUser().getIsPassGuide());
    }

    /** The last guide dialog left with back still ends the guide: the next one-key light-up plays its ad. */
    @Test
    public void rookieGuideLeftByBackEndsTooAndTheAdIsBack() {
        TipDialog last = runRookieGuideToItsLastDialog();
        last.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(last.isShowing());

        // One red debris and a posted user refresh give one-key something to light. The "reward
        // verified" wait then shows the ad plays again once the guide is over.
        State.credit(serverUser, "red", 1);
        EventPoster.postUserData(); // a later refresh of the user, as any balance change posts
        until("user refreshed", () -> AppDataHolder.getInstance().getAvailablePosyCount(1) == 1);
        view("tv_light_up_one_key").performClick();
        until("sp012 played", () -> AdStandIn.EVENTS.stream().anyMatch(e -> e.endsWith("reward verified")));
        until("red lit", () -> State.balance(serverUser, "red") == 0);
    }

    @Test
    public void lightingASlotSpendsItsDebrisAndLowersTheBalanceShownAndTheRulesShow() {
        // Statuses seen here are 2 for lightable and 3 for lit. Lighting red slot 1 spends one
        // debris, so a balance of 5 becomes 4 on the server and in tv_red_balance.
        userWithDebris(5, 0, 0);
        openPosyTab();
        assertEquals("5", text("tv_red_balance"));
        assertEquals("first slot lightable", 2, slot("posy_red_1").getPosyStatus());

        slot("posy_red_1").performClick();
        PosyOperationDialog dialog = showing(PosyOperationDialog.class);
        assertEquals("5", dialog.balanceText.getText().toString());
        click(dialog, R.id.view_operation_light_up);
        until("slot lit", () -> slot("posy_red_1").getPosyStatus() == 3);
        until("balance shown", () -> "4".equals(text("tv_red_balance")));

        assertFalse(dialog.isShowing());
        assertEquals(main.getString(R.string.light_up_posy_success), lastToast());
        assertEquals(4, State.balance(serverUser, "red"));
        assertEquals("next slot lightable", 2, slot("posy_red_2").getPosyStatus());

        // The rules tip must show exactly the posyRule text of appGlobalInfo in the server state.
        view("iv_posy_guide").performClick();
        assertEquals(State.str(StandInServer.state().object("appGlobalInfo"), "posyRule"),
                showing(TipDialog.class).contentText.getText().toString());
    }

    /** Refusals: too little debris in the panel, a locked slot, one-key without debris; "receive debris". */
    @Test
    public void lightUpRefusalsShowTheAppsMessages() {
        userWithDebris(0, 0, 0);
        openPosyTab();

        slot("posy_green_1").performClick();
        PosyOperationDialog dialog = showing(PosyOperationDialog.class);
        assertEquals(View.VISIBLE, dialog.debrisNotEnoughView.getVisibility());
        click(dialog, R.id.view_operation_light_up);
        assertEquals(main.getString(R.string.dialog_operation_debris_not_enough_green), lastToast());
        // On too little debris only a toast appears; the panel stays open so its receive-debris
        // button can be tapped next.
        assertTrue("panel stays open", dialog.isShowing());
        settle();
        // settle lets any request the tap started finish; green slot 2 keeps status 1, the same
        // slot that answers with the locked toast below.
        assertEquals("nothing lit", 1, slot("posy_green_2").getPosyStatus());

        click(dialog, R.id.tv_operation_receive_debris);
        assertFalse(dialog.isShowing());
        Intent tasks = shadowOf(main).getNextStartedActivity();
        // Receive debris closes the panel and starts an activity whose "position" extra must be 2;
        // -1 is the default when the extra is absent.
        assertEquals(2, tasks.getIntExtra("position", -1));

        slot("posy_green_2").performClick();
        assertEquals(main.getString(R.string.light_up_posy_locked), lastToast());

        // The toasts are reset so lastToast reflects only the one-key tap that follows.
        ShadowToast.reset();
        view("tv_light_up_one_key").performClick();
        assertEquals(main.getString(R.string.light_up_posy_one_key_not_enough), lastToast());
    }

    /** A row of nine slots from the server: a tap on the tenth slot does nothing. */
    @Test
    public void aSlotPastTheServersRowDoesNothing() {
        // Dropping the last entry of needPosyCount leaves nine. finally appends it again, which
        // restores the original order because it came from the end.
        JsonArray needs = StandInServer.state().object("posy").getAsJsonArray("needPosyCount");
        JsonElement last = needs.remove(needs.size() - 1);
        try {
            userWithDebris(5, 0, 0);
            openPosyTab();
            slot("posy_red_10").performClick();
            ShadowLooper.idleMainLooper();
            assertNull(showing(PosyOperationDialog.class));
        } finally {
            needs.add(last);
        }
    }

    @Test
    public void oneKeyLightUpLightsTheCompleteColoursAndShowsEachResultOnce() {
        // a full row costs 22 debris: blue and green complete, red lights 2 slots
        userWithDebris(2, 22, 22);
        openPosyTab();
        // With enough debris for complete colours the one-key button is in its selected state
        // before the tap.
        assertTrue(view("tv_light_up_one_key").isSelected());

        view("tv_light_up_one_key").performClick();
        // Result dialogs come one at a time: blue first, and green only after blue is confirmed.
        // pass(1000) afterwards checks that no third one follows.
        until("first result", () -> showing(LightUpSuccessDialog.class) != null);
        assertTrue("sp012 played " + AdStandIn.EVENTS, AdStandIn.EVENTS.stream().anyMatch(e -> e.endsWith("reward verified")));
        LightUpSuccessDialog blue = showing(LightUpSuccessDialog.class);
        assertEquals(main.getString(R.string.dialog_light_up_posy_receive_coupon_blue), blue.contentText.getText().toString());
        click(blue, R.id.tv_confirm);
        LightUpSuccessDialog green = showing(LightUpSuccessDialog.class);
        assertEquals(main.getString(R.string.dialog_light_up_posy_receive_coupon_green), green.contentText.getText().toString());
        click(green, R.id.tv_confirm);
        pass(1000);

        assertNull(showing(LightUpSuccessDialog.class));
        assertEquals("one dialog per complete colour", 2, shown(LightUpSuccessDialog.class).size());
        assertEquals(main.getString(R.string.light_up_posy_success), lastToast());
        // Each complete colour gives one ticket, so blue plus green makes 2, which tv_coupon_count
        // must then show.
        assertEquals(2, State.num(serverUser, "ticketNum"));
        until("coupons shown", () -> text("tv_coupon_count").equals(main.getString(R.string.posy_coupon_count, 2)));
        until("red slots lit", () -> slot("posy_red_2").getPosyStatus() == 3);
        assertEquals(0, State.balance(serverUser, "blue"));
    }

    /** Two chances left: an unlucky draw, a winning one, then the tip without an ad. */
    @Test
    public void dailyDrawGivesATicketThenWithoutChanceShowsTheTip() {
        userWithDebris(0, 0, 0);
        // Setting drawn to max - 2 leaves two chances. The losing draw brings it to max - 1, the
        // winning draw to max, and the third tap finds none left.
        int max = State.num(StandInServer.state().object("posy"), "voucherMaxPerDay");
        JsonObject today = StandInServer.state().dailyState(serverUser, "posyVoucher");
        today.addProperty("drawn", max - 2);
        openPosyTab();

        State.RANDOM.setSeed(1); // the stand-in's next voucher draw loses
        view("tv_daily_draw").performClick();
        until("unlucky dialog", () -> showing(TipDialog.class) != null);
        assertEquals(main.getString(R.string.posy_daily_draw_unlucky_result), showing(TipDialog.class).contentText.getText().toString());
        assertEquals(max - 1, State.num(today, "drawn"));
        click(showing(TipDialog.class), R.id.tv_confirm);
        settle();

        // The ad log is cleared so the "reward verified" check below can only match this draw's
        // ad.
        AdStandIn.EVENTS.clear();
        State.RANDOM.setSeed(2); // the next one wins
        view("tv_daily_draw").performClick();
        until("reward dialog", () -> showing(RewardDialog.class) != null);
        assertTrue("sp011 played", AdStandIn.EVENTS.stream().anyMatch(e -> e.endsWith("reward verified")));
        RewardDialog reward = showing(RewardDialog.class);
        assertTrue(texts(reward.getWindow().getDecorView()).contains(main.getString(R.string.posy_daily_draw_reward)));
        assertEquals(1, State.num(serverUser, "ticketNum"));
        assertEquals(max, State.num(today, "drawn"));
        click(reward, R.id.tv_confirm);
        until("coupons shown", () -> text("tv_coupon_count").equals(main.getString(R.string.posy_coupon_count, 1)));

        // The ad log size is taken before the tap so the tip path can be shown to add no ad
        // events.
        int ads = AdStandIn.EVENTS.size();
        view("tv_daily_draw").performClick();
        TipDialog tip = showing(TipDialog.class);
        assertEquals(main.getString(R.string.posy_daily_draw_no_chance), tip.contentText.getText().toString());
        assertEquals("no ad without chance", ads, AdStandIn.EVENTS.size());
    }

    @Test
    public void debrisLotteryGivesAPrizeAndTheCountGoesDown() {
        userWithDebris(0, 0, 0);
        openPosyTab();
        // The left-count text starts at videoLimit and must drop by one after a single lottery
        // draw.
        int limit = State.num(StandInServer.state().object("debrisLottery"), "videoLimit");
        until("draw count", () -> drawCountText().length() > 0);
        assertEquals(main.getString(R.string.posy_debris_draw_left_count, limit), drawCountText());

        State.RANDOM.setSeed(2); // the stand-in's next lottery prize: 2 red debris
        view("tv_posy_draw").performClick();
        until("rewards dialog", () -> showing(RewardDialog.class) != null);
        assertTrue("sp005 played", AdStandIn.EVENTS.stream().anyMatch(e -> e.endsWith("reward verified")));
        until("count shown", () -> drawCountText().equals(main.getString(R.string.posy_debris_draw_left_count, limit - 1)));
        assertEquals("the draw was used", 0, State.num(StandInServer.state().userState(serverUser, "lottery"), "drawCount"));
        assertEquals("the prize is credited", 2, State.balance(serverUser, "red"));
        // The reward dialog's collected texts must name the red debris prize, and the message
        // includes the full text to show what was found.
        String shown = texts(showing(RewardDialog.class).getWindow().getDecorView());
        assertTrue(shown, shown.contains("红色碎片"));
    }
}
