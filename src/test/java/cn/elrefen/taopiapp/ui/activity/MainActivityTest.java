/*
 * Checks the home screen's tab switching through assertShown, which for one tab index requires the
 * page at that index to be of the expected class, added and visible, with its bottom-bar icon
 * selected, and every other page hidden and unselected. The tests switch tabs by click, by the
 * startAtTab intents on a new or a running activity, and across recreation. They also cover the
 * double back press and the owner of the popup dialog after one home screen is destroyed and
 * another started.
 */
package cn.elrefen.taopiapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dialog.AdImageDialog;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.fragment.DebrisFragment;
import cn.elrefen.taopiapp.ui.fragment.MallFragment;
import cn.elrefen.taopiapp.ui.fragment.MineFragment;
import cn.elrefen.taopiapp.ui.fragment.PosyFragment;
import cn.elrefen.taopiapp.ui.fragment.base.BaseFragment;
import cn.elrefen.taopiapp.ui.widget.NavigationbarBottom;
import testing.AppTestBase;

/** The home screen's bottom bar: each tab shows its own page, alone. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    /**
     * TABS and PAGES are parallel arrays: index i pairs a bottom-bar view with the class that
     * getFragment(i) must return, so both must follow the bar's order.
     */
    private static final int[] TABS = {R.id.view_tab1, R.id.view_tab2, R.id.view_tab3, R.id.view_tab4};
    private static final Class<?>[] PAGES = {MallFragment.class, PosyFragment.class, DebrisFragment.class, MineFragment.class};

    @Test
    public void eachBottomTabShowsItsPage() {
        login();
        MainActivity main = start(MainActivity.class);
        assertShown(main, 0);

        // The order 1, 2, 3, 0 visits every tab and ends on the first again, so switching back to
        // a page that already exists is covered too.
        for (int tab : new int[]{1, 2, 3, 0}) {
            main.findViewById(TABS[tab]).performClick();
            settle();
            assertShown(main, tab);
        }
    }

    @Test
    public void startAtTabLandsOnThatTabAtStartAndLater() {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        MainActivity.startAtTab1(main);
        // startAtTab1 only sends an intent; the shadow hands it back so that a fresh activity can
        // be built from it.
        Intent toTab1 = shadowOf(main).getNextStartedActivity();
        assertShown(Robolectric.buildActivity(MainActivity.class, toTab1).setup().get(), 1);

        // Started again over a running home screen: the same one switches to the tab.
        MainActivity.startAtTab2(main);
        // newIntent delivers the second intent to the activity already running, and the same main
        // is then checked.
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        settle();
        assertShown(main, 2);
    }

    @Test
    public void recreatedScreenStartedAtATabKeepsTheTabLastShownAlone() {
        login();
        MainActivity first = start(MainActivity.class);
        MainActivity.startAtTab1(first);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, shadowOf(first).getNextStartedActivity()).setup();
        controller.get().findViewById(TABS[3]).performClick();
        settle();

        // recreate destroys the activity and builds it again from its saved state, so the
        // fragments it restores meet the ones the new instance would create.
        MainActivity main = controller.recreate().get();
        settle();
        assertShown(main, 3);
        long pages = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BaseFragment).count();
        // Only BaseFragment instances are counted, so other fragments in the manager are ignored;
        // pages duplicated on recreation would push the count above 3.
        assertEquals("one page per visited tab", 3, pages);
    }

    @Test
    public void backPressAsksOnceThenLeavesTheScreenAlive() {
        login();
        MainActivity main = start(MainActivity.class);
        // The first press only shows the toast; the second must send the screen to the back rather
        // than finish it.
        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        main.onBackPressed();
        assertFalse("the home screen is kept, only moved to the back", main.isFinishing());
    }

    @Test
    public void popupSiteShowsOnTheHomeScreenThatIsOpen() {
        login();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        first.get().findViewById(TABS[1]).performClick();
        first.get().findViewById(TABS[0]).performClick();
        // The first home screen goes through pause, stop and destroy before the second starts; the
        // test then requires the popup to belong to the second.
        first.pause().stop().destroy();

        MainActivity second = start(MainActivity.class);
        settle();
        // The main looper is advanced six seconds so that delayed work posted within that time
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Dialog popup = null;
        // The loop keeps the last AdImageDialog recorded, so the newest popup is the one checked.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            popup = shown instanceof AdImageDialog ? shown : popup;
        }
        assertTrue(popup != null && popup.isShowing());
        assertSame(second, popup.getOwnerActivity());
    }

    /** The page of the tab is there and visible, every other created page hidden, its icon selected. */
    private static void assertShown(MainActivity main, int tab) {
        NavigationbarBottom bar = main.findViewById(R.id.tab_bottom);
        for (int i = 0; i < TABS.length; i++) {
            // isVisible is called on every index's page, so getFragment(i) must return a page for
            // all four tabs.
            Fragment page = main.getFragment(i);
            if (i == tab) {
                assertTrue(PAGES[i].isInstance(page));
                assertTrue(PAGES[i].getSimpleName() + " shown", page.isAdded() && page.isVisible());
                assertTrue(bar.iconViews[i].isSelected());
            } else {
                assertFalse(PAGES[i].getSimpleName() + " hidden", page.isVisible());
                assertFalse(bar.iconViews[i].isSelected());
            }
        }
    }
}
