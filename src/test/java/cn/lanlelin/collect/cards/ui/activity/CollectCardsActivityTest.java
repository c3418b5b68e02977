package cn.lanlelin.collect.cards.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.standin.AdStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.collect.dialog.CardOpenDialog;
import app.collect.dialog.CardSuccessDialog;
import app.collect.dialog.CollectCardRankDialog;
import app.collect.dialog.ConfirmCollectCardDialog;
import app.collect.dialog.SelectCardDialog;
import app.dialog.ShareDialog;
import app.dialog.TipDialog;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.MainActivity;
import cn.elrefen.taopiapp.ui.activity.TestActivity;
import cn.lanlelin.mall.activity.CommitDataActivity;
import server.StandInServer;
import server.State;
import testing.AppTestBase;

/** The collect-cards screen as a signed-in user uses it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CollectCardsActivityTest extends AppTestBase {

    private JsonObject user;

    @Before
    public void signIn() {
        login();
        user = StandInServer.state().userBy("accountCode", "TP100001");
        // Dropping "join" makes the screen open on activity selection rather than on a running
        // round.
        StandInServer.state().userState(user, "cards").remove("join");
        JsonArray ranking = StandInServer.state().object("cards").getAsJsonArray("rewardList");
        // Walks backwards so removing an element does not shift the indexes still to be visited.
        for (int i = ranking.size() - 1; i >= 0; i--) {
            if ("TP100001".equals(State.str(ranking.get(i).getAsJsonObject(), "accountCode"))) {
                ranking.remove(i);
            }
        }
        // Every dialog's banner counts as a GroMore show of the day.
        JsonArray reports = StandInServer.state().array("adReports");
        while (reports.size() > 0) {
            reports.remove(0);
        }
    }

    /** The shown dialog of the given type (the latest one may be a reward dialog over it). */
    private static <T extends Dialog> T shownDialog(Class<T> type) {
        // Scans from the newest shown dialog and skips any that have been dismissed. It returns
        // null when no dialog of that type is showing, which the tests use to assert absence.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    /** Opened from TestActivity; the user picks the first activity (蓝牙耳机) and joins it. */
    private CollectCardsActivity openAndJoin() {
        CollectCardsActivity screen = openFromTestActivity();
        RecyclerView list = screen.findViewById(R.id.rv_content);
        waitFor("activity list", () -> screen.selectActivityView.getVisibility() == View.VISIBLE
                && list.getAdapter().getItemCount() == 2);
        // Gives the list fixed bounds so it lays out and binds rows; without this, getChildAt(0)
        // could be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        screen.findViewById(R.id.tv_next).performClick();
        waitFor("detail", () -> screen.detailScrollView.getVisibility() == View.VISIBLE);
        return screen;
    }

    private CollectCardsActivity openFromTestActivity() {
        TestActivity test = start(TestActivity.class);
        test.findViewById(R.id.btn_collect_cards).performClick();
        Intent intent = shadowOf(test).getNextStartedActivity();
        // Confirms the debug button targets this screen before the activity is built from its
        // intent.
        assertEquals(CollectCardsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CollectCardsActivity.class, intent).setup().get();
    }

    /** Reopens the screen on the user's running round (after the test changed it on the server). */
    private CollectCardsActivity reopen() {
        CollectCardsActivity screen = openFromTestActivity();
        waitFor("detail", () -> screen.detailScrollView.getVisibility() == View.VISIBLE);
        return screen;
    }

    private JsonObject join() {
        return StandInServer.state().userState(user, "cards").getAsJsonObject("join");
    }

    private int count(int card) {
        return State.num(join().getAsJsonObject("counts"), String.valueOf(card));
    }

    private static String shown(CollectCardsActivity screen, int card) {
        // Cards are numbered 1 to 9 while processTexts is indexed from 0, so card 1 is element 0.
        return screen.collectCardView.processTexts[card - 1].getText().toString();
    }

    @Test
    public void opensFromTheDebrisTaskList() {
        // Removing task "6" from the user's task state makes the task list offer collecting cards
        // again.
        StandInServer.state().userState(user, "tasks").remove("6"); // 参与集卡 not done yet
        // Position 2 opens the tab whose view holds R.id.view_task.
        Intent tab = new Intent(app(), MainActivity.class).putExtra("position", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        waitFor("task list", () -> findTaskRow(main, "参与集卡") != null);

        findTaskRow(main, "参与集卡").performClick();

        assertNotNull("collect cards started", startedCollectCards(main));
    }

    private static Intent startedCollectCards(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        // Skips any other activities the app started until it reaches the collect-cards intent; it
        // returns null if there is none.
        while (next != null && !CollectCardsActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        return next;
    }

    private static View findTaskRow(MainActivity main, String title) {
        View list = main.findViewById(R.id.view_task);
        // Returns null while the task view is not yet present, so waitFor keeps polling instead of
        // failing.
        if (list == null) {
            return null;
        }
        RecyclerView rv = list.findViewById(R.id.rv_content);
        rv.measure(0, 0);
        // A tall layout lets every task row be created before the rows are scanned by title.
        rv.layout(0, 0, 1000, 5000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView t = row.findViewById(R.id.tv_task_title);
            if (t != null && title.equals(t.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void opensWithTheActivityAndTheUsersCards() {
        CollectCardsActivity screen = openAndJoin();

        assertEquals("集满2套卡可兑换蓝牙耳机", screen.goodsNameText.getText().toString());
        for (int card = 1; card <= 9; card++) {
            // Every card shows its server count against 2, e.g. "1/2" for a count of 1.
            assertEquals(count(card) + "/2", shown(screen, card));
        }
        assertEquals("合成蓝牙耳机", screen.submitText.getText().toString());
    }

    @Test
    public void aDrawAddsTheDrawnCardToTheShownCount() {
        CollectCardsActivity screen = openAndJoin();
        // Sized 10 so that indexes 1 to 9 match card numbers.
        int[] before = new int[10];
        for (int card = 1; card <= 9; card++) {
            before[card] = count(card);
        }
        State.RANDOM.setSeed(1); // the next prize is a card

        screen.findViewById(R.id.tv_start).performClick();
        // Advances ten seconds so the gift-ball animation finishes and CardOpenDialog is shown.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS); // hand over the gift balls
        shownDialog(CardOpenDialog.class).findViewById(R.id.tv_open).performClick();
        waitFor("card drawn", () -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the rewarded video (sp001) plays
            for (int card = 1; card <= 9; card++) {
                if (count(card) == before[card] + 1 && shown(screen, card).equals(count(card) + "/2")) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(AdStandIn.EVENTS.contains("GroMore gm_reward_1 reward verified"));
    }

    @Test
    public void theVideoTaskAndTheChargePlayTheirRewardedVideos() {
        CollectCardsActivity screen = openAndJoin();

        // Task 2's button starts a rewarded video. After one video, the task title reads
        // "看视频（1/5）".
        screen.findViewById(R.id.task_2).findViewById(R.id.tv_next).performClick();
        waitFor("video task credited", () -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the rewarded video (sp002) plays
            return ((TextView) screen.findViewById(R.id.task_2).findViewById(R.id.tv_name)).getText().toString().equals("看视频（1/5）");
        });

        screen.findViewById(R.id.tv_charge).performClick();
        waitFor("charged", () -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the rewarded video (sp003) plays
            // The charge is credited only after its video, and the toast reports the 20% that the
            // server then holds.
            return "恭喜您充电成功，已有20%电量".equals(lastToast());
        });
        assertEquals(20, State.num(join(), "universalCardRate"));
    }

    /** The round closed with no activity left to pick: the details stay, and invite shares nothing. */
    @Test
    public void inviteAfterTheRoundClosedSharesNothing() {
        CollectCardsActivity screen = openAndJoin();
        JsonArray all = closeRoundLeavingNoActivity(screen);
        try {
            screen.findViewById(R.id.task_4).findViewById(R.id.tv_next).performClick();

            assertNull(shownDialog(ShareDialog.class));
        } finally {
            activities().addAll(all);
        }
    }

    /** The invite reward was claimable when the round closed: a card picked then exchanges nothing. */
    @Test
    public void inviteRewardPickedAfterTheRoundClosedExchangesNothing() {
        CollectCardsActivity screen = openAndJoin();
        // Setting shareUserStatus to 1 and reloading participation info turns the invite button
        // into "领取奖励", the claim-reward label this test waits for.
        join().addProperty("shareUserStatus", 1);
        screen.loadParticipationInfo();
        TextView invite = screen.findViewById(R.id.task_4).findViewById(R.id.tv_next);
        waitFor("invite reward claimable", () -> "领取奖励".contentEquals(invite.getText()));
        JsonArray all = closeRoundLeavingNoActivity(screen);
        try {
            invite.performClick();
            SelectCardDialog picker = shownDialog(SelectCardDialog.class);
            picker.findViewById(R.id.iv_patchwork_1).performClick();
            picker.findViewById(R.id.tv_yellow).performClick();

            // After the round closed, picking a card and confirming only closes the picker; the
            // test expects no exchange dialog to remain.
            assertFalse(picker.isShowing());
        } finally {
            activities().addAll(all);
        }
    }

    private static JsonArray activities() {
        return StandInServer.state().object("cards").getAsJsonArray("activities");
    }

    /** Closes the round while the server has no activity left; returns the activities it had. */
    private static JsonArray closeRoundLeavingNoActivity(CollectCardsActivity screen) {
        // Copies the activities before emptying the array, because the return value must survive
        // the removals below.
        JsonArray all = activities().deepCopy();
        while (activities().size() > 0) {
            activities().remove(0);
        }
        screen.findViewById(R.id.tv_finish).performClick();
        shownDialog(ConfirmCollectCardDialog.class).findViewById(R.id.tv_blue).performClick();
        // The empty-list toast shows the server answered with no activity. The details view
        // staying visible is the state both invite tests rely on.
        waitFor("round closed", () -> screen.getString(R.string.text_activity_list_empty).equals(lastToast()));
        assertEquals(View.VISIBLE, screen.detailScrollView.getVisibility());
        return all;
    }

    @Test
    public void composingWithoutEveryCardIsRefused() {
        CollectCardsActivity screen = openAndJoin();

        assertFalse(screen.submitText.isEnabled());
        // The button is disabled; the click is still sent so that status 1, the joined state, can
        // be checked as unchanged on the server.
        screen.submitText.performClick(); // were it tapped all the same, the server refuses
        settle();
        assertEquals(1, State.num(join(), "status"));
    }

    @Test
    public void composingWithEveryCardGivesThePrizeAndOpensTheContactForm() {
        openAndJoin();
        // Two of every card is enough to compose; card 5 gets a third so the leftover after
        // composing can be checked.
        for (int card = 1; card <= 9; card++) {
            join().getAsJsonObject("counts").addProperty(String.valueOf(card), 2);
        }
        join().getAsJsonObject("counts").addProperty("5", 3);
        CollectCardsActivity screen = reopen();
        assertTrue(screen.submitText.isEnabled());

        screen.submitText.performClick();
        waitFor("composed", () -> shownDialog(CardSuccessDialog.class) != null);
        CardSuccessDialog prize = shownDialog(CardSuccessDialog.class);
        assertEquals("成功合成《蓝牙耳机》", ((TextView) prize.findViewById(R.id.tv_desc)).getText().toString());
        // Composing sets status 4 and takes two of each card, so card 1 goes from 2 to 0 and card
        // 5 from 3 to 1.
        assertEquals(4, State.num(join(), "status"));
        assertEquals(0, count(1));
        assertEquals(1, count(5));

        prize.findViewById(R.id.tv_next).performClick();
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommitDataActivity.class.getName(), form.getComponent().getClassName());
        // The contact form receives the round's debrisJoinId, which ties the delivery to this
        // join.
        assertEquals(State.str(join(), "debrisJoinId"), form.getStringExtra("key_joinCollectionId"));
        CommitDataActivity contact = Robolectric.buildActivity(CommitDataActivity.class, form).setup().get();
        ((TextView) contact.findViewById(R.id.et_qq)).setText("12345678");
        ((TextView) contact.findViewById(R.id.et_phone)).setText("13800000000");
        contact.findViewById(R.id.tv_operation).performClick();

        // The form's success event closes the prize dialog; the delivered round ends the screen's round.
        waitFor("delivered", () -> State.num(join(), "status") == 2
                && screen.selectActivityView.getVisibility() == View.VISIBLE);
        // Delivery moves the server status to 2, returns the screen to activity selection, and
        // must dismiss the prize dialog.
        assertEquals(null, shownDialog(CardSuccessDialog.class));
    }

    @Test
    public void theRankingShowsTheListAndTheUsersOwnRow() {
        JsonObject mine = new JsonObject();
        mine.addProperty("accountCode", "TP100001");
        mine.addProperty("phone", "淘皮玩家");
        // A time of 200000 should display as 3333 minutes 20 seconds (200000 = 3333 × 60 + 20).
        mine.addProperty("time", 200000);
        mine.addProperty("activityName", "保温杯");
        StandInServer.state().object("cards").getAsJsonArray("rewardList").add(mine);
        try {
            CollectCardsActivity screen = openAndJoin();
            // The ranking uses the reward list loaded with the screen, so the button is tapped
            // only after synthesisUsers is set.
            waitFor("reward list", () -> screen.synthesisUsers != null);

            screen.findViewById(R.id.tv_rank).performClick();

            CollectCardRankDialog rank = shownDialog(CollectCardRankDialog.class);
            RecyclerView list = rank.findViewById(R.id.rv_rank);
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            assertEquals(3, list.getAdapter().getItemCount());
            assertEquals("用时1440分0秒", ((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
            assertEquals("3", rank.userRankIndex.getText().toString());
            assertEquals("淘皮玩家", rank.userRankName.getText().toString());
            assertEquals("用时3333分20秒", rank.userRankCount.getText().toString());
        } finally {
            // Removes the same JsonObject instance that was added, leaving the shared reward list
            // as it was.
            StandInServer.state().object("cards").getAsJsonArray("rewardList").remove(mine);
        }
    }

    @Test
    public void aUserNotRankedSeesNoPlaceInTheOwnRow() {
        CollectCardsActivity screen = openAndJoin();
        waitFor("reward list", () -> screen.synthesisUsers != null);

        screen.findViewById(R.id.tv_rank).performClick();

        CollectCardRankDialog rank = shownDialog(CollectCardRankDialog.class);
        // With no row for the user in the reward list, the own row shows "-" and "暂未上榜".
        assertEquals("-", rank.userRankIndex.getText().toString());
        assertEquals("淘皮玩家", rank.userRankName.getText().toString());
        assertEquals("暂未上榜", rank.userRankCount.getText().toString());
    }

    @Test
    public void noDrawPastTheDailyLimit() {
        openAndJoin();
        // Sets the day's draw count to 10 on the server, then reopens so the screen loads it.
        StandInServer.state().dailyState(user, "cardsDaily").addProperty("hasMiningTimes", 10);
        CollectCardsActivity screen = reopen();

        screen.findViewById(R.id.tv_start).performClick();

        assertEquals("今日奖励达到上限，请明日再来，注意休息哦", shownDialog(TipDialog.class).contentText.getText().toString());
        assertEquals(null, shownDialog(CardOpenDialog.class));
        // A refused draw shows only the tip dialog and leaves the start button enabled for another
        // tap.
        assertTrue(screen.findViewById(R.id.tv_start).isEnabled());
    }

    @Test
    public void theCountdownShowsTheTimeLeftInSeconds() {
        openAndJoin();
        // The end time is 2 h 30 min 5 s ahead, in the "yyyy-MM-dd HH:mm:ss" format the join uses.
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + (2 * 3600 + 30 * 60 + 5) * 1000L));
        join().addProperty("endTime", end);
        CollectCardsActivity screen = reopen();
        ShadowLooper.idleMainLooper();
        String text = screen.countTimeText.getText().toString();
        // Allows for seconds passing before the first tick: anything from 02:30:09 down to
        // 02:29:00 matches.
        assertTrue(text, text.matches("剩余时间 02:(30:0\\d|29:[0-5]\\d)"));

        // The timer runs out on the device's clock before the server's end time: still seconds.
        ShadowLooper.idleMainLooper(3 * 3600, TimeUnit.SECONDS);
        text = screen.countTimeText.getText().toString();
        assertTrue(text, text.matches("剩余时间 02:(30:0\\d|29:[0-5]\\d)"));
    }
}
