/*
 * Shared base for the app's tests. startServer runs once per class and passes the server's address
 * and the ad slot list on through system properties. Before each test, reflection clears static
 * singletons that would otherwise carry the last test's Application or activities over. The
 * helpers drive the main looper by hand: waitFor polls a condition, settle idles for a fixed time,
 * login chains the WeChat answer with a wait for the user, and started and deliverWeChatAnswer
 * take intents from the started-activity queue until the wanted class turns up.
 */
package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import com.bytedance.standin.AdStandIn;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import ad.loader.FullScreenVideoAd;
import ads.util.AdFlowManager;
import app.common.AppDataHolder;
import app.common.AppUtils;
import app.common.WeChatShare;
import cn.elrefen.taopiapp.wxapi.WXEntryActivity;
import server.StandInServer;

/**
 * Base of the app's tests: the server stand-in runs and the app's request layer points at it
 * (system property app.server), as the start command does.
 */
public abstract class AppTestBase {

    /**
     * Slot ids the ad SDK stand-ins load (AdStandIn, property ad.slots): the server seed's flows
     * (its gm_reward_unknown stays unknown), the splash slot and the ids TestActivity gives the ad
     * test screen.
     */
    public static final String AD_SLOTS = "gm_reward_1,7000001,gm_banner_1,7000002,TT_SPLASH_SLOT_ID,"
            + "TT_SLOT_ID_1,TT_SLOT_ID_2,TT_SLOT_ID_3,TT_SLOT_ID_4,TT_SLOT_ID_5,TT_SLOT_ID_6,"
            + "GDT_SLOT_ID_1,GDT_SLOT_ID_2,GDT_SLOT_ID_3,GDT_SLOT_ID_4,GDT_SLOT_ID_5";

    @BeforeClass
    public static void startServer() {
        // Set before any test builds the app, so its request layer sees the server's address from
        // the start.
        System.setProperty("app.server", StandInServer.start());
        System.setProperty("ad.slots", AD_SLOTS);
    }

    /**
     * Each test has a new Application, but the app's singletons live on: the WeChat API made with
     * the last test's Application would answer into it, so it is made anew.
     */
    @Before
    public void forgetLastApplication() throws Exception {
        Field instance = WeChatShare.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the private static field to null makes the next use create the API anew with the
        // current Application.
        instance.set(null, null);
    }

    /**
     * The ad layer's singletons outlive a test too: a video loaded for the last test's activity
     * would be shown in this one. The stand-ins' event log starts empty.
     */
    @Before
    public void forgetLastAds() throws Exception {
        Field video = FullScreenVideoAd.class.getDeclaredField("instance");
        video.setAccessible(true);
        video.set(null, null);
        AdFlowManager.instance = null;
        // Cleared so that the contains and indexOf checks of each test see only its own events.
        AdStandIn.EVENTS.clear();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (answers come from OkHttp's threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // A ten-second deadline. idleMainLooper runs the tasks that are due, and the sleep gives
        // OkHttp's threads time to post answers; an AssertionError passes through, and other
        // exceptions are wrapped.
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
        // One more idle after the condition holds, so work posted along with it runs before the
        // caller's assertions.
        ShadowLooper.idleMainLooper();
    }

    /** Lets pending answers arrive for a while, for checks that nothing more happens. */
    protected static void settle() {
        // Always lasts about 500 ms; an interrupt ends it early.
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
        // getUser() turning non-null marks the end of the third-party login answer.
        waitFor("login", () -> AppDataHolder.getInstance().getUser() != null);
    }

    /** Builds the WXEntryActivity that the WeChat stand-in started, as Android would. */
    protected static void deliverWeChatAnswer() {
        deliverWeChatAnswer(BaseResp.ErrCode.ERR_OK);
    }

    /** The same, with WeChat's answer code set to errCode (e.g. the user cancelled). */
    protected static void deliverWeChatAnswer(int errCode) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Started intents are taken from the front of the queue, and those for other activities
        // are dropped, so a later started() can no longer find them.
        while (intent != null && !WXEntryActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        assertTrue("WeChat answered", intent != null);
        // The answer code travels to WXEntryActivity as the extra wx_err_code.
        intent.putExtra("wx_err_code", errCode);
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity of this type that the app started last, as Android would. */
    protected static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Same draining: the first intent of that type not yet taken is used, and the ones before
        // it are lost.
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        assertTrue(type.getSimpleName() + " started", intent != null);
        // Built from the app's own intent, so the activity sees the extras it was started with.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String lastToast() {
        // Idled first, so a toast posted to the main looper has been shown before it is read.
        ShadowLooper.idleMainLooper();
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // Built with no intent, unlike started().
        return Robolectric.buildActivity(type).setup().get();
    }
}
