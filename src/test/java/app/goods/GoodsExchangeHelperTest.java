/*
 * Drives the Mall tab of MainActivity through exchanges against StandInServer's in-memory state,
 * which the tests read and edit directly as JSON. openMallTab sets the user's balance and logs in,
 * then opens the home screen and selects the second category tab. It waits until the shown list
 * page has loaded its goods. Each test taps a card's operation button through clickOperation and
 * follows the dialogs and started activities. nextIntent, next and nextIntentPeek take started
 * screens from the application's queue of started intents and drop intents for other activities,
 * so the order of those calls decides which intents are consumed.
 */
package app.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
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

import app.dialog.TipDialog;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.ExchangeRecordActivity;
import cn.elrefen.taopiapp.ui.activity.MainActivity;
import cn.lanlelin.mall.activity.CommitDataActivity;
import cn.lanlelin.mall.activity.CommitSuccessActivity;
import cn.lanlelin.mall.fragment.MallListFragment;
import cn.lanlelin.mall.model.GoodsListVo;
import server.StandInServer;
import testing.AppTestBase;

/**
 * Exchanging goods from a Mall tab card: confirm, balance spent, award contact form, success
 * screen, exchange record; too little balance sends the user to the tab that earns it.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsExchangeHelperTest extends AppTestBase {

    /**
     * Kept so assertShows can deliver a new intent to the running home screen rather than build
     * another one.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ViewPager pager;

    @Before
    public void openMallTab() {
        // 2 coupons and 12 activity are enough for the 蓝牙耳机 goods, which costs 2 coupons, but not
        // for the 充电宝 goods; the tests below rely on both facts.
        setBalance(2, 12);
        login();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        pager = main.findViewById(R.id.vpg_content);
        // The tabs come from the server answer, so their count is polled; three tabs must exist
        // before index 1 can be selected.
        waitFor("category tabs", () -> tabs.getTabCount() == 3);
        tabs.getTabAt(1).select();
        // goods returns null until the selected page's adapter holds its list, so this waits for
        // that page's load.
        waitFor("goods of 数码", () -> goods("充电宝") != null);
    }

    /** Puts the seed's balances back, and forgets the user's exchanges, for the tests after these. */
    @After
    public void restoreSeed() {
        setBalance(2, 12);
    }

    @Test
    public void exchangeSpendsBalanceAndTakesTheContactToSuccessAndRecords() {
        clickOperation("蓝牙耳机");
        TipDialog confirm = (TipDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog names the coupon cost, 2, and the goods.
        assertEquals("确定使用2张兑换券兑换《蓝牙耳机》吗？", confirm.contentText.getText().toString());
        confirm.confirmButton.performClick();

        CommitDataActivity form = next(CommitDataActivity.class);
        JsonObject user = user();
        // The balance was 2 coupons and 12 activity before and is 0 and 2 after, so this exchange
        // took both coupons and 10 activity.
        assertEquals(0, user.get("ticketNum").getAsInt());
        assertEquals(2, user.get("activityNum").getAsInt());
        // The list reloads with the spent balance: the cards now lack coupons.
        waitFor("list with the new balance", () -> goods("充电宝").getLackExchangeNum() == 5);

        // The submit button is enabled only with both fields filled and a complete phone number:
        // an empty or 7-digit phone keeps it disabled, and 11 digits enable it.
        form.qqInput.setText("12345678");
        form.phoneInput.setText("");
        assertFalse("no phone, no submit", form.submitButton.isEnabled());
        form.phoneInput.setText("1380000");
        assertFalse("short phone, no submit", form.submitButton.isEnabled());
        form.phoneInput.setText("13800000000");
        assertTrue(form.submitButton.isEnabled());
        form.submitButton.performClick();

        // The form finishes only after the server has answered, so the test waits for isFinishing
        // before looking for the success screen.
        waitFor("success screen", form::isFinishing);
        CommitSuccessActivity success = next(CommitSuccessActivity.class);
        // Both texts come from the "kefu" part of the mall answer; the next test removes that part
        // to show the empty case.
        assertEquals("客服QQ：800012345", ((TextView) success.findViewById(R.id.tv_qq)).getText().toString());
        assertEquals("客服QQ群：678901234", ((TextView) success.findViewById(R.id.tv_qq_group)).getText().toString());
        // The copy button puts the bare number, without its label, on the clipboard and shows a
        // toast.
        success.findViewById(R.id.tv_qq_copy).performClick();
        assertEquals("800012345", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("客服QQ已复制", lastToast());
        success.findViewById(R.id.tv_more).performClick();
        // The "more" button returns to the home screen with position 0, the Mall tab.
        assertEquals(0, nextIntent(MainActivity.class).getIntExtra("position", -1));

        // Started with main as the context, so the record list is fetched from the server after
        // the exchange above.
        ExchangeRecordActivity.start(main);
        ExchangeRecordActivity records = next(ExchangeRecordActivity.class);
        // recordAdapter is set only after the first answer, so the test requires both it and a
        // non-empty dataList before it looks at rows.
        waitFor("records", () -> records.recordAdapter != null && !records.dataList.isEmpty());
        RecyclerView list = records.findViewById(R.id.recycler_view);
        // Lets the RecyclerView lay out its rows; findViewByPosition returns null for a row that
        // has not been laid out.
        settle();
        // restoreSeed cleared earlier exchanges, so this exchange is the only record and therefore
        // row 0.
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("蓝牙耳机", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("已提交", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void withoutServiceInfoInTheAnswerTheCopyButtonsCopyNothing() {
        // The live JSON object of the server state: removing "kefu" changes what the next mall
        // answers contain, and finally puts it back for later tests.
        JsonObject mall = StandInServer.state().object("mall");
        JsonElement kefu = mall.remove("kefu");
        try {
            clickOperation("蓝牙耳机");
            ((TipDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
            CommitDataActivity form = next(CommitDataActivity.class);
            form.qqInput.setText("12345678");
            form.phoneInput.setText("13800000000");
            form.submitButton.performClick();
            CommitSuccessActivity success = next(CommitSuccessActivity.class);
            // Without "kefu" the label is shown with nothing after it.
            assertEquals("客服QQ：", ((TextView) success.findViewById(R.id.tv_qq)).getText().toString());
            success.findViewById(R.id.tv_qq_copy).performClick();
            success.findViewById(R.id.tv_qq_group_copy).performClick();
            // Neither copy button sets a clip when it has nothing to copy.
            assertFalse(clipboard().hasPrimaryClip());
        } finally {
            mall.add("kefu", kefu);
        }
    }

    @Test
    public void tooFewCouponsOpensTheCouponTab() {
        // At 0 coupons the 充电宝 card lacks 5, so it costs 5; with 2 coupons the tap goes straight
        // to the home screen with no dialog.
        clickOperation("充电宝");
        Intent intent = nextIntent(MainActivity.class);
        // Position 1 is the tab where coupons are earned; the balance stays 2 because nothing was
        // spent.
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals(2, user().get("ticketNum").getAsInt());
        assertShows(intent, 1);
    }

    @Test
    public void tooLittleActivityOffersTheActivityTab() {
        // 5 coupons cover the 充电宝 price but 12 activity does not; refresh makes the list fetch the
        // new balance.
        setBalance(5, 12);
        ((MallListFragment) page()).refresh();
        waitFor("list with the new balance", () -> goods("充电宝").getLackExchangeNum() == 0);
        clickOperation("充电宝");
        TipDialog dialog = (TipDialog) ShadowDialog.getLatestDialog();
        // 12 activity held plus 38 missing makes 50 required for this goods.
        assertEquals("活跃度还差38，完成任务提升活跃度后才能兑换", dialog.contentText.getText().toString());
        dialog.confirmButton.performClick();
        Intent intent = nextIntent(MainActivity.class);
        // Confirming sends the user to tab 2, where activity is earned, without spending any
        // coupons.
        assertEquals(2, intent.getIntExtra("position", -1));
        assertEquals(5, user().get("ticketNum").getAsInt());
        assertShows(intent, 2);
    }

    @Test
    public void balanceSpentMeanwhileIsRefusedByTheServer() {
        // The card still shows 2 coupons; the server has none left.
        user().addProperty("ticketNum", 0);
        // Only the server's count changed and the list was not reloaded, so the card still offers
        // the exchange and the refusal comes from the exchange call itself.
        clickOperation("蓝牙耳机");
        ((TipDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // The answer arrives asynchronously, so the toast text is polled.
        waitFor("error toast", () -> "兑换券不足".equals(lastToast()));
        settle();
        // nextIntent drains the queue looking for the form; null means no form was started after
        // the refusal.
        assertNull(nextIntent(CommitDataActivity.class));
    }

    /** The home screen, handed the intent, shows that tab and no longer the Mall tab. */
    private void assertShows(Intent intent, int tab) {
        // newIntent passes the intent to the running activity as a launch would, and settle lets
        // the tab switch run before visibility is checked.
        controller.newIntent(intent);
        settle();
        assertTrue(main.getFragment(tab).isVisible());
        assertFalse(main.getFragment(0).isVisible());
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static JsonObject user() {
        // The account that every test here reads and edits; it is the object StandInServer answers
        // from, so a change takes effect on the next request.
        return StandInServer.state().userBy("accountId", "100001");
    }

    private static void setBalance(int tickets, int activity) {
        JsonObject user = user();
        user.addProperty("ticketNum", tickets);
        user.addProperty("activityNum", activity);
        // Emptying the user's "mall" state removes this user's recorded exchanges, so each test
        // starts without records.
        StandInServer.state().userState(user, "mall").entrySet().clear();
    }

    private androidx.fragment.app.Fragment page() {
        // The fragment of the selected page; goods and the refresh call cast it to
        // MallListFragment.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** The goods of the shown list page with that name, or null. */
    private GoodsListVo goods(String name) {
        MallListFragment page = (MallListFragment) page();
        // Returns null instead of throwing while the page has not loaded, so waitFor can poll this
        // method.
        if (page.mallListAdapter == null || page.mallListAdapter.dataList == null) {
            return null;
        }
        for (Object o : page.mallListAdapter.dataList) {
            if (name.equals(((GoodsListVo) o).getGoodsName())) {
                return (GoodsListVo) o;
            }
        }
        return null;
    }

    /** Taps the operation button of the goods card with that name. */
    private void clickOperation(String name) {
        // Only cards laid out as children are searched, so a goods that is off screen ends in the
        // AssertionError below even when it is in the list.
        RecyclerView list = page().getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            TextView title = card.findViewById(R.id.tv_name);
            if (title != null && name.contentEquals(title.getText())) {
                card.findViewById(R.id.tv_operation).performClick();
                // Lets the dialog or started activity that the tap produces appear before the
                // caller looks for it.
                settle();
                return;
            }
        }
        throw new AssertionError("no card " + name);
    }

    private static Intent nextIntent(Class<? extends Activity> type) {
        Intent intent;
        do {
            // Each call pops the head of the queue; intents for other activities are dropped, and
            // the loop returns null once the queue is empty.
            intent = shadowOf(app()).getNextStartedActivity();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private static <T extends Activity> T next(Class<T> type) {
        // Polls until an intent for type is at the head of the queue, discarding other intents on
        // the way. It then pops that intent and builds the activity with it, so the intent's
        // extras reach onCreate.
        waitFor(type.getSimpleName() + " started", () -> shadowOf(app()).peekNextStartedActivity() != null
                && nextIntentPeek(type));
        T activity = Robolectric.buildActivity(type, nextIntent(type)).setup().get();
        settle();
        return activity;
    }

    private static boolean nextIntentPeek(Class<? extends Activity> type) {
        Intent intent = shadowOf(app()).peekNextStartedActivity();
        // Unlike nextIntent this leaves the matching intent in the queue, so next can pop it
        // afterwards.
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            shadowOf(app()).getNextStartedActivity();
            intent = shadowOf(app()).peekNextStartedActivity();
        }
        return intent != null;
    }
}
