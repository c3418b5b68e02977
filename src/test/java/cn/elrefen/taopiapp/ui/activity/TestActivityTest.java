/*
 * Turns on the debug environment, opens the debug screen from the About logo and presses each
 * button in turn. Each press must show its dialog, flip the local ad switch text, or start the
 * expected activity with its slot id or loaded page. shown scans all recorded dialogs for a
 * showing one of the given type, so earlier dialogs left open do not hide later checks. The last
 * step also reads the bundled asset to check its title.
 */
package cn.elrefen.taopiapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;

import java.util.Scanner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ads.util.AdSdkManager;
import app.dialog.RookieGuideDialog;
import app.dialog.TipDialog;
import app.lib.quick.base.env.AppEnv;
import cn.elrefen.taopiapp.R;
import cn.lanlelin.adunion.ui.activity.AdTestActivity;
import cn.lanlelin.collect.cards.ui.activity.CollectCardsActivity;
import cn.lanlelin.truntables.ui.activity.TurntableActivity;
import cn.third.web.WebViewActivity;
import testing.AppTestBase;

/** The debug screen (About's logo in a debug build): each button opens its screen or dialog. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest extends AppTestBase {

    private static boolean shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void everyButtonOpensItsScreen() throws Exception {
        login();
        // Debug is enabled before About starts so that the logo click reaches the debug screen.
        AppEnv.setDebugEnabled(true);
        start(AboutActivity.class).findViewById(R.id.iv_logo).performClick();
        TestActivity test = started(TestActivity.class);

        test.findViewById(R.id.btn_dialog).performClick();
        assertTrue("tip dialog", shown(TipDialog.class));

        // The flag is forced off so that the first toggle reads 开 and the second 关, whatever state
        // earlier tests left behind.
        AdSdkManager.debugEnabled = false;
        test.findViewById(R.id.btn_ad_switch).performClick();
        assertEquals("本地广告开关：开", ((Button) test.findViewById(R.id.btn_ad_switch)).getText().toString());
        test.findViewById(R.id.btn_ad_switch).performClick();
        assertEquals("本地广告开关：关", ((Button) test.findViewById(R.id.btn_ad_switch)).getText().toString());

        test.findViewById(R.id.btn_rookie_gift).performClick();
        assertTrue("rookie gift dialog", shown(RookieGuideDialog.class));

        test.findViewById(R.id.btn_collect_cards).performClick();
        assertTrue(started(CollectCardsActivity.class) != null);

        test.findViewById(R.id.btn_turntable).performClick();
        assertTrue(started(TurntableActivity.class) != null);

        test.findViewById(R.id.btn_ads).performClick();
        started(AdTestActivity.class);
        // Once the ads screen has started, its static ttFirstSlotId must hold TT_SLOT_ID_1.
        assertEquals("TT_SLOT_ID_1", AdTestActivity.ttFirstSlotId);

        test.findViewById(R.id.btn_web).performClick();
        WebViewActivity web = started(WebViewActivity.class);
        assertEquals("http://web.test.example/test/index.html", shadowOf(web.webView).getLastLoadedUrl());

        test.findViewById(R.id.btn_web_test).performClick();
        WebViewActivity jsPage = started(WebViewActivity.class);
        assertEquals("file:///android_asset/js-call-native.html", shadowOf(jsPage.webView).getLastLoadedUrl());
        // The pattern \\A matches only the start of the input, so the scanner returns the whole
        // file as one token; try-with-resources closes the asset stream.
        try (Scanner page = new Scanner(jsPage.getAssets().open("js-call-native.html"), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("<title>JS调用原生测试</title>"));
        }
    }
}
