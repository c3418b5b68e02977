package cn.elrefen.taopiapp.ui.fragment;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.MainActivity;
import server.StandInServer;
import testing.AppTestBase;

/** The Mine tab shows the signed-in user's profile and counts from the server. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends AppTestBase {

    /** Signs in, starts the home screen and taps the Mine tab, as the user does. */
    public static MineFragment openMineTab() {
        login();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.view_tab4).performClick();
        settle();
        return (MineFragment) main.getFragment(3);
    }

    @Test
    public void mineTabShowsSignedInUser() {
        MineFragment mine = openMineTab();

        JsonObject user = StandInServer.state().userBy("accountId", "100001");
        assertEquals(user.get("nickname").getAsString(), mine.nameView.getText().toString());
        assertEquals("2", mine.couponCountView.getText().toString());
        assertEquals("12", mine.activeCountView.getText().toString());
    }
}
