package cn.lanlelin.bind_phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.common.AppDataHolder;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.PersonalDataActivity;
import cn.elrefen.taopiapp.ui.fragment.MineFragment;
import cn.elrefen.taopiapp.ui.fragment.MineFragmentTest;
import cn.elrefen.taopiapp.ui.widget.ItemTabDataView;
import server.StandInServer;
import testing.AppTestBase;

/** One-key phone binding from Personal data: the carrier's token binds this device's number. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneSelectActivityTest extends AppTestBase {

    /** Mine → Personal data for the stand-in's user, whose phone is not bound yet. */
    static PersonalDataActivity openPersonalDataUnbound() {
        // These server edits must come before opening the Mine tab. The wait that follows confirms
        // the app's cached user was refreshed as unbound, not left over from login.
        JsonObject user = StandInServer.state().userBy("accountId", "100001");
        user.remove("telephone");
        user.addProperty("isBindingTelephone", 0);
        MineFragment mine = MineFragmentTest.openMineTab();
        waitFor("user unbound", () -> !AppDataHolder.getInstance().getUser().hasBindPhone());
        mine.modifyView.performClick();
        PersonalDataActivity personal = started(PersonalDataActivity.class);
        assertEquals("未绑定", phoneRow(personal).getContentText());
        return personal;
    }

    static ItemTabDataView phoneRow(PersonalDataActivity personal) {
        return personal.findViewById(R.id.itdv_phone);
    }

    /** The phone row shows the phone as bound, and a tap on it copies the number. */
    static void assertPhoneShown(PersonalDataActivity personal, String phone) {
        waitFor("phone bound", () -> "已绑定".equals(phoneRow(personal).getContentText()));
        phoneRow(personal).findViewById(R.id.item_view).performClick();
        // A tap on a bound row copies the number, so a clipboard holding exactly that phone shows
        // which number was bound.
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(phone, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Depth-first search that returns the first TextView, in pre-order, whose text contains the
     * given text, or null when none does. Matching by containment lets a short phrase find a
     * longer label.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void oneKeyBindingShowsPhoneOnPersonalData() {
        PersonalDataActivity personal = openPersonalDataUnbound();
        phoneRow(personal).findViewById(R.id.item_view).performClick();
        BindPhoneSelectActivity select = started(BindPhoneSelectActivity.class);

        select.findViewById(R.id.tv_operation_one_key).performClick();
        // Polls until the latest dialog is showing and holds the bind text, since the auth page
        // appears asynchronously after the tap.
        waitFor("auth page", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本机号码一键绑定") != null);
        Dialog page = ShadowDialog.getLatestDialog();
        View agreement = findText(page.getWindow().getDecorView(), "登录即同意");
        ((ViewGroup) agreement.getParent()).getChildAt(0).performClick();
        findText(page.getWindow().getDecorView(), "本机号码一键绑定").performClick();

        // The chooser finishing marks the end of the binding round trip.
        waitFor("chooser closed", select::isFinishing);
        assertTrue(StandInServer.state().userBy("accountId", "100001").get("isBindingTelephone").getAsInt() == 1);
        assertPhoneShown(personal, StandInServer.state().object("oneKey").get("phone").getAsString());
    }
}
