/*
 * Robolectric tests of the Mall tab in MainActivity, read through its TabLayout and ViewPager.
 * Each test signs in with AppTestBase's login and starts the activity. It then polls with waitFor
 * until the server answers have filled the tabs or a page's goods, because those arrive after
 * setup returns. goodsNames turns the current pager page's adapter data into plain names so tests
 * can compare whole ordered lists. The refresh test edits the shared StandInServer JSON and puts
 * every changed field back in finally, so later tests see the default categories.
 */
package cn.elrefen.taopiapp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.elrefen.taopiapp.R;
import cn.lanlelin.mall.fragment.MallListFragment;
import cn.lanlelin.mall.model.GoodsListVo;
import cn.elrefen.taopiapp.ui.activity.MainActivity;
import app.common.EventPoster;
import cn.elrefen.taopiapp.data.event.GuideEvent;
import server.StandInServer;
import server.State;
import testing.AppTestBase;

/** The Mall tab: category tabs from the server, each page with its own goods. */
@RunWith(RobolectricTestRunner.class)
public class MallFragmentTest extends AppTestBase {

    /**
     * Tab 0 is not checked here; tabs 1 and 2 carry the server's two categories. Selecting a tab
     * moves the pager, and goodsNames reads whichever page is current, so each expected list is
     * that category's goods in server order.
     */
    @Test
    public void eachCategoryShowsItsOwnGoods() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.vpg_content);
        // Tabs are built from an asynchronous answer, so asserting straight after setup would see
        // none; the count of 3 is what the default server state yields.
        waitFor("category tabs", () -> tabs.getTabCount() == 3);
        assertEquals("数码", tabs.getTabAt(1).getText().toString());
        assertEquals("生活", tabs.getTabAt(2).getText().toString());

        tabs.getTabAt(1).select();
        // The wait is on one known name first, so the full ordered comparison below does not race
        // the page's load.
        waitFor("goods of 数码", () -> goodsNames(pager).contains("蓝牙耳机"));
        assertEquals(Arrays.asList("蓝牙耳机", "充电宝", "手机话费券"), goodsNames(pager));

        tabs.getTabAt(2).select();
        waitFor("goods of 生活", () -> goodsNames(pager).contains("保温杯"));
        assertEquals(Arrays.asList("保温杯", "抽纸一箱"), goodsNames(pager));
    }

    /** A closed home lets its Mall pages go: none stays registered for events. */
    @Test
    public void closedHomeUnregistersItsMallPages() {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.vpg_content);
        // Goods on the first page show that its fragment is alive and loaded before its EventBus
        // registration is checked.
        waitFor("goods", () -> goodsNames(pager).contains("蓝牙耳机"));
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertTrue(EventBus.getDefault().isRegistered(pages.getItem(0)));
        // The full pause, stop and destroy sequence is run, after which no page the adapter
        // returns may still be registered on the default bus.
        controller.pause().stop().destroy();
        for (int i = 0; i < pages.getCount(); i++) {
            assertFalse(EventBus.getDefault().isRegistered(pages.getItem(i)));
        }
    }

    /** A category first empty, then given goods, shows them on refresh; a failed refresh ends the pull. */
    @Test
    public void refreshFillsAnEmptyCategoryAndAFailedRefreshEndsThePull() {
        // These three objects are live parts of the shared server state, so every change below is
        // undone in finally by setting categoryId back to "2".
        JsonObject mall = StandInServer.state().object("mall");
        JsonObject cup = State.find(mall.getAsJsonArray("goods"), "goodsName", "保温杯");
        JsonObject tissues = State.find(mall.getAsJsonArray("goods"), "goodsName", "抽纸一箱");
        JsonObject life = State.find(mall.getAsJsonArray("categories"), "categoryId", "2");
        // Moving both goods to category "9" leaves category 2 with no goods, so its page first
        // renders a single empty row.
        cup.addProperty("categoryId", "9");
        tissues.addProperty("categoryId", "9");
        try {
            login();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TabLayout tabs = main.findViewById(R.id.tab_layout);
            ViewPager pager = main.findViewById(R.id.vpg_content);
            waitFor("category tabs", () -> tabs.getTabCount() == 3);
            tabs.getTabAt(2).select();
            MallListFragment page = (MallListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
            RecyclerView list = page.getView().findViewById(R.id.recycler_view);
            // An empty result shows as exactly one child that holds a tv_tip view, not as zero
            // children.
            waitFor("empty row", () -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_tip) != null);

            // Only the cup goes back, so after refresh the list's first card must be 保温杯.
            cup.addProperty("categoryId", "2");
            page.refresh();
            waitFor("goods of 生活", () -> goodsNames(pager).contains("保温杯"));
            // settle lets the RecyclerView lay out the new data before child 0 is read. The null
            // check turns a missing tv_name into an assertion mismatch instead of a
            // NullPointerException.
            settle();
            TextView name = list.getChildAt(0).findViewById(R.id.tv_name);
            assertEquals("保温杯", name == null ? null : name.getText().toString());

            // Changing the category's own id to "8" means the page's category 2 no longer exists
            // in the server state.
            life.addProperty("categoryId", "8");
            SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swipe_refresh);
            // The refreshing indicator is set by hand, as a user pull would set it, so the wait
            // below proves refresh clears it even on this path.
            swipe.setRefreshing(true);
            page.refresh();
            waitFor("pull ended", () -> !swipe.isRefreshing());
        } finally {
            cup.addProperty("categoryId", "2");
            tissues.addProperty("categoryId", "2");
            life.addProperty("categoryId", "2");
        }
    }

    @Test
    public void rookieGuideOverlayShowsOnMallAndEndsOnTap() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The listener is registered only after setup, so it records just the events that follow;
        // the last recorded type must be the completing one.
        GuideSteps listener = new GuideSteps();
        List<String> steps = listener.steps;
        EventBus.getDefault().register(listener);
        try {
            // The rookie guide's last dialog (Posy tab) posts this and opens the Mall tab.
            EventPoster.postGuide(GuideEvent.KEY_GUIDE_GET_COUPON);
            // settle lets the posted event reach its subscribers and lets the activity switch tabs
            // and show the overlay before visibility is read.
            settle();
            View shadow = main.findViewById(R.id.view_guide_shadow);
            View pointer = main.findViewById(R.id.iv_guide_mall);
            assertEquals(View.VISIBLE, shadow.getVisibility());
            assertEquals(View.VISIBLE, pointer.getVisibility());

            pointer.performClick();
            settle();
            assertEquals(View.GONE, shadow.getVisibility());
            assertEquals(View.GONE, pointer.getVisibility());
            assertEquals(GuideEvent.KEY_GUIDE_COMPLETE, steps.get(steps.size() - 1));
        } finally {
            // Unregistering in finally keeps this listener off the default bus for later tests,
            // even when an assertion fails.
            EventBus.getDefault().unregister(listener);
        }
    }

    /** Keeps the guide steps posted. */
    public static class GuideSteps {
        /**
         * Filled by onGuide in delivery order, so the last element is the most recent guide step.
         */
        final List<String> steps = new ArrayList<>();

        @Subscribe
        public void onGuide(GuideEvent event) {
            steps.add(event.getType());
        }
    }

    /** The goods names of the list page shown now (the cards the list holds). */
    public static List<String> goodsNames(ViewPager pager) {
        List<String> names = new ArrayList<>();
        // Before the pager has an adapter this returns an empty list, so waitFor can poll from the
        // start without failing.
        if (pager.getAdapter() == null) {
            return names;
        }
        // Every page is assumed to be a MallListFragment. mallListAdapter stays null until that
        // page has built its list, and in that case the empty list is returned.
        MallListFragment page = (MallListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        if (page.mallListAdapter != null) {
            for (Object goods : page.mallListAdapter.dataList) {
                names.add(((GoodsListVo) goods).getGoodsName());
            }
        }
        return names;
    }
}
