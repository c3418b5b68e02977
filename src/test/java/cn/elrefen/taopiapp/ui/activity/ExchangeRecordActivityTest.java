/*
 * Seeds twelve exchange records for the logged-in user in StandInServer and opens them from the
 * Mine tab. It checks paging, newest-first order, the state label and pull to refresh. A second
 * test swaps the list route for a failing handler to check that a failed pull stops the spinner
 * and shows the server's message. forgetRecords clears the user's "mall" state after every test,
 * so records do not leak into other tests.
 */
package cn.elrefen.taopiapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import cn.elrefen.taopiapp.R;
import cn.lanlelin.mall.model.GoodExchangeRecordModel;
import server.StandInServer;
import server.StandInServer.ApiError;
import testing.AppTestBase;

/** Exchange records, opened from the Mine tab: newest first, a page at a time, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeRecordActivityTest extends AppTestBase {

    @After
    public void forgetRecords() {
        // records returns the live state object, so clearing it removes the seeded "records"
        // array.
        records().entrySet().clear();
    }

    @Test
    public void recordsLoadPageByPageAndRefresh() {
        login();
        JsonArray list = new JsonArray();
        for (int i = 1; i <= 12; i++) {
            JsonObject record = new JsonObject();
            record.addProperty("exchangeRecordId", "R" + i);
            record.addProperty("goodsName", "商品" + i);
            // Every record gets the same type and status, so the state text checked below is the
            // same on every row.
            record.addProperty("exchangeType", 2);
            record.addProperty("status", 3);
            list.add(record);
        }
        // Records R1 to R12 are added oldest first; the screen lists them in reverse order, with
        // 商品12 first.
        records().add("records", list);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.view_tab4).performClick();
        settle();
        main.findViewById(R.id.iv_exchange_record).performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Skips intents for other activities started along the way until it reaches the record
        // screen's intent.
        while (!ExchangeRecordActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        ExchangeRecordActivity screen = Robolectric.buildActivity(ExchangeRecordActivity.class, intent).setup().get();
        // The first page holds 10 of the 12 records.
        waitFor("first page", () -> screen.dataList.size() == 10);
        assertEquals("商品12", ((GoodExchangeRecordModel) screen.dataList.get(0)).getGoodsName());
        settle();
        RecyclerView recycler = screen.findViewById(R.id.recycler_view);
        View first = recycler.getLayoutManager().findViewByPosition(0);
        assertEquals("已兑换", ((TextView) first.findViewById(R.id.tv_state)).getText().toString());

        // Scrolled to the end: the next page is appended.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        settle();
        // Reporting the idle state by hand runs the scroll listener that asks for page 2.
        recycler.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor("second page", () -> screen.dataList.size() == 12);
        // Index 11 is the oldest record, 商品1, the last of the two on page 2.
        assertEquals("商品1", ((GoodExchangeRecordModel) screen.dataList.get(11)).getGoodsName());

        // Pull to refresh starts again from page 1.
        screen.swipeRefreshLayout.setRefreshing(true);
        // setRefreshing alone does not call the listener, so the test fetches the listener and
        // calls it as a user pull would; the screen must then load page 1 again and turn the
        // spinner off.
        pullListener(screen.swipeRefreshLayout).onRefresh();
        waitFor("refreshed", () -> screen.dataList.size() == 10 && !screen.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void aFailedPullEndsTheSpinnerAndShowsTheError() {
        login();
        ExchangeRecordActivity screen = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
        // Waits for the first load, which finds no records, to finish, so the spinner is off
        // before the failing route is installed.
        waitFor("empty list", () -> screen.recordAdapter != null && !screen.swipeRefreshLayout.isRefreshing());
        // route returns the handler it replaces, and finally puts that handler back for later
        // tests.
        StandInServer.Handler old = StandInServer.route("/mapi/goods/select_exchange_record_list",
                call -> { throw new ApiError(StandInServer.CODE_NOT_FOUND, "记录暂时无法加载"); });
        try {
            screen.swipeRefreshLayout.setRefreshing(true);
            pullListener(screen.swipeRefreshLayout).onRefresh();
            // The error's message becomes the adapter's empty text.
            waitFor("error shown", () -> "记录暂时无法加载".equals(screen.recordAdapter.emptyText));
            assertFalse(screen.swipeRefreshLayout.isRefreshing());
        } finally {
            StandInServer.route("/mapi/goods/select_exchange_record_list", old);
        }
    }

    /** What the layout calls when the user pulls the list down. */
    private static SwipeRefreshLayout.OnRefreshListener pullListener(SwipeRefreshLayout layout) {
        try {
            // SwipeRefreshLayout keeps its listener in the private field mListener and offers no
            // public getter; a missing field fails the test with an AssertionError.
            Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
            field.setAccessible(true);
            return (SwipeRefreshLayout.OnRefreshListener) field.get(layout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject records() {
        // The "mall" state of account 100001, where the server keeps this user's exchange records.
        return StandInServer.state().userState(StandInServer.state().userBy("accountId", "100001"), "mall");
    }
}
