/*
 * Checks that CONNECTIVITY_ACTION broadcasts make ResponseDispatcher call every screen registered
 * with it as a Refreshable. The first test edits StandInServer's goods and tasks and simulates
 * losing and regaining the network. It expects the Mall list and the Debris task list to show the
 * new entries without a tap, then destroys the home screen and expects the registry to be empty.
 * The second test registers lambdas directly. It shows that a screen added twice is refreshed
 * once, a removed one not at all, and that other broadcasts are ignored.
 */
package cn.elrefen.taopiapp.receiver;

import static cn.elrefen.taopiapp.ui.fragment.MallFragmentTest.goodsNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.atomic.AtomicInteger;

import app.dispatch.ResponseDispatcher;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.MainActivity;
import cn.elrefen.taopiapp.ui.fragment.DebrisFragment;
import server.StandInServer;
import testing.AppTestBase;

/** A network change (the receiver the app registers at start) refreshes the registered screens. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest extends AppTestBase {

    /** The Mall list and the Debris tasks reload when the connection comes back; closed, they are let go. */
    @Test
    public void connectionBackReloadsTheMallAndDebrisTabs() {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.vpg_content);
        // goodsNames reads the names from the pager's current page; polling covers the
        // asynchronous first load.
        waitFor("goods", () -> goodsNames(pager).contains("蓝牙耳机"));
        JsonArray goods = StandInServer.state().object("mall").getAsJsonArray("goods");
        // A deep copy, so the new entry gets its own id and name without changing the first goods.
        JsonObject watch = goods.get(0).getAsJsonObject().deepCopy();
        watch.addProperty("goodsId", "G-net");
        watch.addProperty("goodsName", "智能手表");
        goods.add(watch);
        connectionDropsAndComesBack();
        // The server list changed without the app being told; only a refresh caused by the
        // broadcasts can bring in the new name.
        waitFor("new goods without a tap", () -> goodsNames(pager).contains("智能手表"));

        main.findViewById(R.id.view_tab3).performClick();
        // Index 2 is the fragment behind the third tab view.
        DebrisFragment debris = (DebrisFragment) main.getFragment(2);
        // taskView and its RecyclerView exist only after the fragment's view is built and its
        // adapter filled, so each part is checked before the count.
        waitFor("tasks", () -> debris.getView() != null && debris.taskView.findViewById(R.id.rv_content) != null
                && ((RecyclerView) debris.taskView.findViewById(R.id.rv_content)).getAdapter().getItemCount() > 0);
        RecyclerView tasks = debris.taskView.findViewById(R.id.rv_content);
        int before = tasks.getAdapter().getItemCount();
        JsonArray all = StandInServer.state().array("tasks");
        JsonObject task = all.get(0).getAsJsonObject().deepCopy();
        task.addProperty("id", 99);
        all.add(task);
        connectionDropsAndComesBack();
        // Exactly one more: the refresh must replace the loaded tasks rather than append a second
        // copy of them.
        waitFor("new task without a tap", () -> tasks.getAdapter().getItemCount() == before + 1);

        // Destroying the home screen must unregister both tabs from ResponseDispatcher.
        controller.pause().stop().destroy();
        assertTrue(ResponseDispatcher.getInstance().refreshables.isEmpty());
    }

    private static void connectionDropsAndComesBack() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first broadcast goes out with no active network and the second with a connected
        // Wi-Fi network, so the receiver sees a drop followed by a return.
        shadowOf(manager).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void networkChangeRefreshesRegisteredScreensOnly() {
        AtomicInteger registered = new AtomicInteger();
        AtomicInteger gone = new AtomicInteger();
        ResponseDispatcher.Refreshable screen = registered::incrementAndGet;
        ResponseDispatcher.Refreshable closed = gone::incrementAndGet;
        // Added twice; the single call counted below shows the duplicate is kept once.
        ResponseDispatcher.getInstance().addRefreshable(screen);
        ResponseDispatcher.getInstance().addRefreshable(screen);
        ResponseDispatcher.getInstance().addRefreshable(closed);
        ResponseDispatcher.getInstance().removeRefreshable(closed);
        try {
            app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            settle();
            // One broadcast gives one call, even though screen was added twice.
            assertEquals("refreshed once", 1, registered.get());
            assertEquals(0, gone.get());

            // other broadcasts do not refresh
            app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            settle();
            assertEquals(1, registered.get());
        } finally {
            // Removed in finally because the dispatcher is a single shared instance; a leftover
            // would break the empty-registry check in the other test.
            ResponseDispatcher.getInstance().removeRefreshable(screen);
        }
    }
}
