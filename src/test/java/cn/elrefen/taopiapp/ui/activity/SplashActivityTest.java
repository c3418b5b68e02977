/*
 * Starts the app the way the launcher does and follows a first run: the privacy consent dialog,
 * the splash ad placed in its container, the splash finishing after the ad's play time, then the
 * home screen on the Mall tab with goods loaded. The helpers keep the order the tests need: launch
 * builds the launcher activity and idles the looper, consentDialog idles again before picking the
 * last PrivacyDialog, and letSplashEnd moves the clock past AdStandIn.playMillis. Other tests
 * cover consent being asked only once, refusing consent, and starting with no splash ad slot.
 */
package cn.elrefen.taopiapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import com.bytedance.standin.AdStandIn;

import app.ui.privacy.PrivacyDialog;
import cn.elrefen.taopiapp.R;
import cn.lanlelin.mall.fragment.MallListFragment;
import cn.lanlelin.mall.model.GoodsListVo;
import cn.elrefen.taopiapp.ui.fragment.MallFragment;
import cn.elrefen.taopiapp.ui.widget.NavigationbarBottom;
import testing.AppTestBase;

/**
 * The app's start from its launcher: privacy consent, splash ad, then the home screen on the Mall
 * tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    @Test
    public void launcherAsksConsentShowsSplashAndOpensHomeOnMallTab() throws Exception {
        Activity splash = launch();
        PrivacyDialog consent = consentDialog();
        assertEquals("用户协议及隐私政策", consent.titleText.getText().toString());

        // Idling after the confirm runs the posted work that puts the ad into the container.
        consent.confirmButton.performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup container = splash.findViewById(R.id.splash_ad_container);
        assertEquals("splash ad shown in its container", 1, container.getChildCount());
        assertFalse(splash.isFinishing());

        letSplashEnd();
        assertTrue("splash ends itself", splash.isFinishing());
        MainActivity main = started(MainActivity.class);
        assertTrue(main.getFragment(0) instanceof MallFragment);
        assertTrue("Mall tab shown", main.getFragment(0).isVisible());
        assertTrue(((NavigationbarBottom) main.findViewById(R.id.tab_bottom)).iconViews[0].isSelected());

        // Nobody is signed in on a first start; the first screen still shows the server's goods.
        MallFragment mall = (MallFragment) main.getFragment(0);
        // The goods load after the tab shows, so the pager adapter, the first page's list adapter
        // and its data are checked in that order, each guarding the next call.
        waitFor("goods on the first screen", () -> mall.viewPager.getAdapter() != null
                && firstPage(mall).mallListAdapter != null && !firstPage(mall).mallListAdapter.dataList.isEmpty());
        assertEquals("蓝牙耳机", ((GoodsListVo) firstPage(mall).mallListAdapter.dataList.get(0)).getGoodsName());
    }

    @Test
    public void consentIsAskedOnceOnly() throws Exception {
        launch();
        consentDialog().confirmButton.performClick();
        letSplashEnd();
        started(MainActivity.class);

        // Clearing the recorded dialogs makes getLatestDialog return null unless the second launch
        // shows a new one.
        ShadowDialog.reset();
        Activity again = launch();
        assertNull("no consent dialog on the next start", ShadowDialog.getLatestDialog());
        assertEquals(1, ((ViewGroup) again.findViewById(R.id.splash_ad_container)).getChildCount());
    }

    @Test
    public void refusingConsentAsksToLeaveAndEitherLeavesOrAsksAgain() throws Exception {
        Activity splash = launch();
        consentDialog().cancelButton.performClick();
        PrivacyDialog exit = consentDialog();
        assertEquals("提示", exit.titleText.getText().toString());

        exit.confirmButton.performClick(); // 我再想想: the consent again
        PrivacyDialog again = consentDialog();
        assertEquals("用户协议及隐私政策", again.titleText.getText().toString());
        assertFalse(splash.isFinishing());

        // Refusing again brings back the exit prompt, and its cancel button then ends the splash
        // screen.
        again.cancelButton.performClick();
        consentDialog().cancelButton.performClick(); // 退出应用
        assertTrue("the app is left", splash.isFinishing());
        assertNull("the home screen never opens", shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void withoutASplashAdTheHomeScreenOpensAtOnce() throws Exception {
        // The ad-slot property and the splash slot id are both removed so that the splash has no
        // ad to show.
        String slots = System.getProperty("ad.slots");
        System.clearProperty("ad.slots");
        AdStandIn.SLOT_IDS.remove(SplashActivity.SPLASH_CODE_ID);
        try {
            Activity splash = launch();
            consentDialog().confirmButton.performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(splash.isFinishing());
            assertNotNull(started(MainActivity.class));
        } finally {
            System.setProperty("ad.slots", slots);
        }
    }

    /** Starts the activity the manifest names as MAIN/LAUNCHER. */
    private static Activity launch() throws Exception {
        // The component check below proves that SplashActivity is the manifest's launcher before
        // it is built from the same intent.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("a launcher activity", intent);
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return splash;
    }

    private static MallListFragment firstPage(MallFragment mall) {
        // The cast requires the pager to use a FragmentPagerAdapter whose first item is a
        // MallListFragment.
        return (MallListFragment) ((FragmentPagerAdapter) mall.viewPager.getAdapter()).getItem(0);
    }

    /** The splash ad ends by itself after its play time. */
    private static void letSplashEnd() {
        // Pending work runs first so the ad's timer gets posted; the clock then moves 100 ms past
        // playMillis, so a play time of 3000 ms idles to 3100 ms.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(AdStandIn.playMillis + 100, TimeUnit.MILLISECONDS);
    }

    private static PrivacyDialog consentDialog() {
        // Idling first lets a dialog shown by posted work appear; the loop keeps the last
        // PrivacyDialog recorded, because the consent dialog and the exit prompt share that class.
        ShadowLooper.idleMainLooper();
        PrivacyDialog dialog = null;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof PrivacyDialog) dialog = (PrivacyDialog) shown;
        }
        assertNotNull("the consent dialog", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
