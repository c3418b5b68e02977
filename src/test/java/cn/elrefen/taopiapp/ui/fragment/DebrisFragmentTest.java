/*
 * Exercises the Debris tab's task list against the server state. Before each test a fresh WeChat
 * openId (wx-debris-N, from a static counter) is set so that login yields a new server user, the
 * ad play time is set to zero, and a home screen opens on tab 3. After each test the seed openId
 * is put back and the held user cleared, so later tests log in as before. Helpers find task rows
 * by title prefix, read their state labels, wait for dialogs and gather dialog text, and the
 * Calendar provider counts the rows inserted for the reminder task.
 */
package cn.elrefen.taopiapp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.standin.AdStandIn;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.common.AppDataHolder;
import app.dialog.RewardDialog;
import app.signin.action.SignInActions;
import app.signin.config.SignInConfigManager;
import app.signin.ui.SignInDialog;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.MainActivity;
import server.StandInServer;
import testing.AppTestBase;

/** The Debris tab: the task list, doing tasks, claiming their rewards, sign-in, WeChat binding. */
@RunWith(RobolectricTestRunner.class)
public class DebrisFragmentTest extends AppTestBase {
    /**
     * Static, so the count keeps rising across tests in the same JVM and each test gets a distinct
     * openId.
     */
    private static int users;

    private MainActivity main;
    private JsonObject serverUser;

    private String seedOpenId;

    @Before
    public void newUserOnDebrisTab() {
        // The seed openId is saved before it is replaced so that restoreWeChatAccount can put it
        // back.
        seedOpenId = StandInServer.state().object("wechat").get("openId").getAsString();
        // With playMillis at 0, an ad's play time elapses without the clock being advanced.
        AdStandIn.playMillis = 0;
        StandInServer.state().object("wechat").addProperty("openId", "wx-debris-" + (++users));
        // Clearing the held user first means login() starts without a session.
        AppDataHolder.getInstance().saveUser(app(), null);
        login();
        // Later balance checks read this same object, so they rely on it being the record the
        // server updates.
        serverUser = StandInServer.state().userBy("accountId", AppDataHolder.getInstance().getUser().getAccountId());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.view_tab3).performClick();
        // Waits until the fragment has a view and the list has rows, since the tasks appear only
        // after the tab opens.
        waitFor("task list", () -> debris().getView() != null && tasks().getChildCount() > 0);
    }

    /** The next tests sign in anew, as the seed's WeChat user. */
    @After
    public void restoreWeChatAccount() {
        StandInServer.state().object("wechat").addProperty("openId", seedOpenId);
        AppDataHolder.getInstance().saveUser(app(), null);
    }

    private DebrisFragment debris() {
        // Index 2 is the page behind view_tab3, the tab clicked in the setup.
        return (DebrisFragment) main.getFragment(2);
    }

    private RecyclerView tasks() {
        return debris().taskView.findViewById(R.id.rv_content);
    }

    /**
     * Rows are matched by title prefix because titles carry counters such as (0/5); only rows
     * currently laid out as children are searched, so a row that is not laid out gives null.
     */
    private View row(String title) {
        RecyclerView list = tasks();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (((TextView) child.findViewById(R.id.tv_task_title)).getText().toString().startsWith(title)) {
                return child;
            }
        }
        return null;
    }

    private void click(String title) {
        View row = row(title);
        assertTrue("task row " + title, row != null);
        row.performClick();
    }

    /** The row's state label; null while no such row shows. */
    private String state(String title) {
        View row = row(title);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_task_operation)).getText().toString();
    }

    /** The dialog of the given type on top, once it shows. */
    private static <T extends Dialog> T shown(Class<T> type) {
        // A one-element array lets the lambda store its result, since captured locals must be
        // effectively final; the loop keeps the last showing match.
        Dialog[] found = {null};
        waitFor(type.getSimpleName(), () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(d) && d.isShowing()) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Every text the view shows, joined by spaces. */
    private static String texts(View view) {
        // A TextView returns its own text; a group joins its children's texts recursively, each
        // followed by a space, and any other view gives an empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i))).append(' ');
            }
        }
        return all.toString();
    }

    private int serverBalance(String field) {
        // A field missing from the user record counts as 0, so a first reward turns 0 into 1.
        return serverUser.has(field) ? serverUser.get(field).getAsInt() : 0;
    }

    @Test
    public void listShowsTheServersTasks() {
        // Nine rows are expected, and all must be laid out for the row lookups below to find them.
        assertEquals(9, tasks().getChildCount());
        assertEquals("去完成", state("开启签到提醒"));
        assertEquals("+1 绿色碎片", ((TextView) row("观看视频 (0/5)").findViewById(R.id.tv_task_reward)).getText().toString());
        assertEquals("去完成", state("邀请好友 (0/3)"));
    }

    @Test
    public void watchingTheVideoMarksItDoneAndClaimingRaisesTheBalance() {
        click("观看视频");
        // After one video the counter reads 1/5 and the label turns to 领取, the claimable state.
        waitFor("video task done", () -> "领取".equals(state("观看视频 (1/5)")));
        assertTrue(AdStandIn.EVENTS.contains("GroMore gm_reward_1 reward verified"));
        int green = serverBalance("availableGreenPosyFragmentsCount");

        // A second tap on the now claimable row sends the claim.
        click("观看视频");

        RewardDialog dialog = shown(RewardDialog.class);
        assertEquals("恭喜获得", dialog.titleView.getText().toString());
        assertTrue(texts(dialog.listView), texts(dialog.listView).contains("绿色碎片"));
        // The server balance rises by one, matching the +1 绿色碎片 reward shown in the list.
        assertEquals(green + 1, serverBalance("availableGreenPosyFragmentsCount"));
        // getAvailablePosyCount(3) is the app's copy of the green count, so it is awaited
        // separately from the server value.
        waitFor("balance in the app", () -> AppDataHolder.getInstance().getAvailablePosyCount(3) == green + 1);
        // After the claim the row goes back to 去完成 while its counter stays at 1/5.
        waitFor("list refreshed", () -> "去完成".equals(state("观看视频 (1/5)")));
    }

    @Test
    public void claimingTwiceIsRefusedWithTheServersMessage() {
        click("观看视频");
        waitFor("video task done", () -> "领取".equals(state("观看视频")));
        int green = serverBalance("availableGreenPosyFragmentsCount");

        // A double tap: the second claim leaves before the first answer comes back.
        click("观看视频");
        click("观看视频");

        waitFor("refusal", () -> "奖励已领取".equals(lastToast()));
        // Only one claim is paid: the balance ends one above the value read before both taps.
        assertEquals(green + 1, serverBalance("availableGreenPosyFragmentsCount"));
    }

    /** A calendar with one account that takes every event and reminder. */
    public static class Calendar extends ContentProvider {
        /**
         * Static and never reset, so the test takes a before value and compares the difference.
         */
        static int inserted;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Every query returns one row with _id 1, so any calendar-account lookup finds exactly
            // one account.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            cursor.addRow(new Object[]{1L});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each insert gets the next id appended to its URI, so every event and reminder
            // receives a distinct row id.
            return ContentUris.withAppendedId(uri, ++inserted);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    @Test
    public void signReminderAddsAWeekOfCalendarEventsAndCountsTheTask() {
        // Registers the provider under the calendar authority and grants both calendar
        // permissions, so the reminder code can write without a permission prompt.
        Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
        shadowOf(app()).grantPermissions("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR");
        int before = Calendar.inserted;

        click("开启签到提醒");

        waitFor("reminder toast", () -> "签到提醒已添加到日历".equals(lastToast()));
        // Seven daily events with one reminder each make 14 inserts, counted from the value read
        // before the click.
        assertEquals("7 events with a reminder each", 14, Calendar.inserted - before);
        waitFor("task done", () -> "领取".equals(state("开启签到提醒")));
    }

    @Test
    public void shareTaskIsCreditedOnlyAfterASuccessfulShareAnswer() {
        click("分享给好友");
        settle();
        // The tap alone does not credit the share; the row stays at 去完成 until an answer arrives.
        assertEquals("去完成", state("分享给好友"));

        deliverWeChatAnswer(-2); // WeChat's code for a share the user cancelled
        settle();
        assertEquals("cancelled: not done", "去完成", state("分享给好友"));

        click("分享给好友");
        // deliverWeChatAnswer with no code sends a success answer, which credits the task.
        deliverWeChatAnswer();

        waitFor("share task done", () -> "领取".equals(state("分享给好友")));
    }

    @Test
    public void signingInShowsTodaysRewardOnceADay() {
        // The dialog opens by itself once a day when the tab shows and today is not signed.
        SignInActions.autoShownDay = null;
        // Leaving for tab 4 and coming back to tab 3 shows the tab again, which runs the daily
        // check now that the day is cleared.
        main.findViewById(R.id.view_tab4).performClick();
        main.findViewById(R.id.view_tab3).performClick();
        SignInDialog signIn = shown(SignInDialog.class);
        int red = serverBalance("availableRedPosyFragmentsCount");

        // The confirm button's id comes from the ad library's resources, not the app's R.
        signIn.findViewById(cn.lanlelin.adunion.R.id.tv_confirm).performClick();

        RewardDialog reward = shown(RewardDialog.class);
        assertTrue(texts(reward.listView), texts(reward.listView).contains("红色碎片"));
        assertEquals(red + 1, serverBalance("availableRedPosyFragmentsCount"));
        waitFor("signed", () -> SignInConfigManager.getInstance().hasSigned());

        // A second sign-in on the same day must be refused with 今日已签到 and pay nothing more.
        SignInActions.playAdThenSign(main, 1, null);

        waitFor("refusal", () -> "今日已签到".equals(lastToast()));
        assertEquals(red + 1, serverBalance("availableRedPosyFragmentsCount"));
    }

    @Test
    public void bindingWeChatShowsSuccessAndTheUserIsBound() {
        // A user signed in without WeChat bound.
        serverUser.remove("wechatOpenId");
        // Both the server record and the app's held user are marked unbound, so the app and the
        // server agree before 绑定微信 is tapped.
        serverUser.addProperty("isBindingWechatAccount", 0);
        AppDataHolder.getInstance().getUser().setIsBindingWechatAccount(0);

        click("绑定微信");
        deliverWeChatAnswer();

        waitFor("bound toast", () -> "绑定成功".equals(lastToast()));
        assertEquals(1, AppDataHolder.getInstance().getUser().getIsBindingWechatAccount());
        // The server record is checked directly, to show the binding was stored there and not only
        // in the app's copy.
        assertEquals(1, serverUser.get("isBindingWechatAccount").getAsInt());
        waitFor("bind task done", () -> "领取".equals(state("绑定微信")));
    }
}
