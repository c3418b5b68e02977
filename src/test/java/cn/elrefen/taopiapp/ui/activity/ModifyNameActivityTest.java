/*
 * Walks from the Mine tab to personal data and the nickname editor, then taps the title bar's
 * action first with an empty field and then with a new name. It checks the refusal toast and that
 * the screen stays open, then the nickname saved in the server state for account 100001, the Mine
 * page's name view updating, and a success toast.
 */
package cn.elrefen.taopiapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.fragment.MineFragment;
import cn.elrefen.taopiapp.ui.fragment.MineFragmentTest;
import cn.elrefen.taopiapp.ui.widget.TitleNavigationbar;
import server.StandInServer;
import testing.AppTestBase;

/** Renaming from Mine → Personal data → Edit nickname; the server keeps the name. */
@RunWith(RobolectricTestRunner.class)
public class ModifyNameActivityTest extends AppTestBase {

    @Test
    public void emptyNameIsRefusedAndNewNameShowsOnMine() {
        MineFragment mine = MineFragmentTest.openMineTab();
        mine.modifyView.performClick();
        PersonalDataActivity personal = started(PersonalDataActivity.class);
        personal.findViewById(R.id.itdv_name).findViewById(R.id.item_view).performClick();
        ModifyNameActivity modify = started(ModifyNameActivity.class);
        EditText input = modify.findViewById(R.id.et_content);
        TitleNavigationbar title = modify.findViewById(R.id.view_title);

        input.setText("");
        // The title bar's third child is taken as the save action, so a change in the order of its
        // children would make this tap something else.
        title.getChildAt(2).performClick();
        settle();
        assertEquals("请输入新昵称", lastToast());
        assertFalse(modify.isFinishing());

        input.setText("新昵称");
        title.getChildAt(2).performClick();
        waitFor("saved", modify::isFinishing);
        // The saved nickname is read back from the server state's record for accountId 100001.
        assertEquals("新昵称", StandInServer.state().userBy("accountId", "100001").get("nickname").getAsString());
        waitFor("Mine shows the new name", () -> "新昵称".equals(mine.nameView.getText().toString()));
        assertTrue(lastToast(), lastToast().contains("成功"));
    }
}
