/*
 * Walks the app through its first start as a user would. It resolves the launcher from the package
 * manager, accepts the consent dialog and lets the splash ad time out. It then builds the home
 * screen from the intent the splash started, signs in if needed, and taps each bottom tab. After
 * each step save draws the screen into a PNG, and quiet waits for the app's network calls before
 * each tab is drawn. The steps must run in this order, because each screen is built from the
 * intent the one before it started.
 */
package cn.elrefen.taopiapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import com.bytedance.standin.AdStandIn;

import app.common.AppDataHolder;
import app.lib.quick.net.HttpClient;
import cn.elrefen.taopiapp.ui.activity.MainActivity;
import testing.AppTestBase;

/**
 * The start command (README, "Start"): runs the app as a person starts it, against the server
 * stand-in, and saves a picture of each screen under target/screens/. Not a test (the name does not
 * end in Test); run it with
 * {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class StartApp extends AppTestBase {

    /**
     * Relative to the working directory of the run.
     */
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        // The launcher, as the manifest names it (MAIN/LAUNCHER).
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("a launcher activity in the manifest", launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();

        // The privacy consent: a dialog over the launcher.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue("consent dialog shown", consent != null && consent.isShowing());
        save(consent.getWindow().getDecorView(), "1-consent");
        // Accepting the consent lets the splash go on; its ad appears once the looper runs.
        consent.findViewById(cn.lanlelin.adunion.R.id.tv_confirm).performClick();

        // The splash ad in its container, until it ends by itself.
        ShadowLooper.idleMainLooper();
        save(splash.getWindow().getDecorView(), "2-splash");
        // Advances the main looper's clock 100 ms past the ad's play time, so the splash ends on
        // its own.
        ShadowLooper.idleMainLooper(AdStandIn.playMillis + 100, TimeUnit.MILLISECONDS);
        assertTrue("splash finished", splash.isFinishing());

        // The splash's queue of started activities holds the home screen intent, which becomes
        // MainActivity here.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("splash starts the home screen", next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        // Nobody is signed in on a first start: the server refuses, the app asks to log in and
        // opens the WeChat login, which the WeChat stand-in answers as the WeChat app would.
        if (AppDataHolder.getInstance().getUser() == null) {
            waitFor("login asked for", () -> ShadowToast.showedToast("您未登录或登录过期，请重新登录"));
            // Hands the app the login answer; the next line waits until the user is stored.
            deliverWeChatAnswer();
            waitFor("login", () -> AppDataHolder.getInstance().getUser() != null);
        }

        // Tab views and PNG names pair up by index, so the two arrays must keep the same length
        // and order.
        int[] tabs = {R.id.view_tab1, R.id.view_tab2, R.id.view_tab3, R.id.view_tab4};
        String[] names = {"3-mall", "4-posy", "5-debris", "6-mine"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            quiet();
            save(main.getWindow().getDecorView(), names[i]);
        }
    }

    /** Lets the app's requests be answered and shown, up to 10 s. */
    private static void quiet() {
        // Uses the wall clock, not the looper clock, because the requests run on OkHttp's threads.
        long end = System.currentTimeMillis() + 10000;
        // settle runs at least once. The loop stops when OkHttp reports no running calls or when
        // 10 s have passed, and the timeout does not fail the run.
        do {
            settle();
        } while (HttpClient.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0
                && System.currentTimeMillis() < end);
        // A last settle shows the answers of calls that finished during the final check.
        settle();
    }

    /** Draws the view into a Bitmap and writes target/screens/NAME.png. */
    private static void save(View view, String name) throws Exception {
        // Runs pending layout and drawing posts, so the view has its size and content.
        ShadowLooper.idleMainLooper();
        // createBitmap rejects a zero width or height, so the view must be laid out by now.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The result is ignored: an existing directory is fine, and a file of the same name is
        // overwritten.
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " " + view.getWidth() + "x" + view.getHeight());
    }
}
