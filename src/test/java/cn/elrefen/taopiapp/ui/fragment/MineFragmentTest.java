/*
 * Robolectric tests of the Mine tab. openMineTab signs in, starts MainActivity, taps the fourth
 * tab view and returns fragment index 3, and both tests inspect what it returns. Expected values
 * come from the StandInServer user with accountId 100001. The phone test edits that user before
 * the tab opens, so the first profile load already sees a bound number.
 */
package cn.elrefen.taopiapp.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.MainActivity;
import cn.elrefen.taopiapp.ui.activity.PersonalDataActivity;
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
        // The tab views are numbered from 1 but the fragment index counts from 0, so view_tab4
        // pairs with index 3.
        return (MineFragment) main.getFragment(3);
    }

    @Test
    public void mineTabShowsSignedInUser() {
        MineFragment mine = openMineTab();

        JsonObject user = StandInServer.state().userBy("accountId", "100001");
        assertEquals(user.get("nickname").getAsString(), mine.nameView.getText().toString());
        // These counts are the fixed values of the default server state for this user.
        assertEquals("2", mine.couponCountView.getText().toString());
        assertEquals("12", mine.activeCountView.getText().toString());
    }

    @Test
    public void boundPhoneRowCopiesTheNumber() {
        JsonObject user = StandInServer.state().userBy("accountId", "100001");
        // Both fields are set before openMineTab so the sign-in and profile fetch already carry
        // the bound phone.
        user.addProperty("isBindingTelephone", 1);
        user.addProperty("telephone", "13800000001");
        openMineTab().avatarView.performClick();

        // The avatar tap launches PersonalDataActivity, and started hands back that launched
        // instance so its views can be clicked.
        PersonalDataActivity data = started(PersonalDataActivity.class);
        data.findViewById(R.id.itdv_phone).findViewById(R.id.item_view).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
