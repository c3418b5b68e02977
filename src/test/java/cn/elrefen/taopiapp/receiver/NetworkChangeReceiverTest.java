package cn.elrefen.taopiapp.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import app.dispatch.ResponseDispatcher;
import testing.AppTestBase;

/** A network change (the receiver the app registers at start) refreshes the registered screens. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest extends AppTestBase {

    @Test
    public void networkChangeRefreshesRegisteredScreensOnly() {
        AtomicInteger registered = new AtomicInteger();
        AtomicInteger gone = new AtomicInteger();
        ResponseDispatcher.Refreshable screen = registered::incrementAndGet;
        ResponseDispatcher.Refreshable closed = gone::incrementAndGet;
        ResponseDispatcher.getInstance().addRefreshable(screen);
        ResponseDispatcher.getInstance().addRefreshable(screen);
        ResponseDispatcher.getInstance().addRefreshable(closed);
        ResponseDispatcher.getInstance().removeRefreshable(closed);
        try {
            app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            settle();
            assertEquals("refreshed once", 1, registered.get());
            assertEquals(0, gone.get());

            // other broadcasts do not refresh
            app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            settle();
            assertEquals(1, registered.get());
        } finally {
            ResponseDispatcher.getInstance().removeRefreshable(screen);
        }
    }
}
