package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import app.common.AppDataHolder;
import app.common.AppUtils;
import cn.elrefen.taopiapp.wxapi.WXEntryActivity;
import server.StandInServer;

/**
 * Base of the app's tests: the server stand-in runs and the app's request layer points at it
 * (system property app.server), as the start command does.
 */
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() {
        System.setProperty("app.server", StandInServer.start());
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (answers come from OkHttp's threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets pending answers arrive for a while, for checks that nothing more happens. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Signs in as the app does: WeChat authorization (the WeChat stand-in starts the app's
     * WXEntryActivity with a code), then the third-party login at the server.
     */
    protected static void login() {
        AppUtils.startLogin(app());
        deliverWeChatAnswer();
        waitFor("login", () -> AppDataHolder.getInstance().getUser() != null);
    }

    /** Builds the WXEntryActivity that the WeChat stand-in started, as Android would. */
    protected static void deliverWeChatAnswer() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        while (intent != null && !WXEntryActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        assertTrue("WeChat answered", intent != null);
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String lastToast() {
        ShadowLooper.idleMainLooper();
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }
}
