package cn.lanlelin.bind_phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.PersonalDataActivity;
import server.StandInServer;
import testing.AppTestBase;

/** Binding a phone by SMS code from Personal data: a wrong code is refused, the right one binds. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneManualActivityTest extends AppTestBase {

    @Test
    public void wrongCodeIsRefusedAndRightCodeShowsPhoneOnPersonalData() {
        String phone = "13700000001";
        PersonalDataActivity personal = BindPhoneSelectActivityTest.openPersonalDataUnbound();
        BindPhoneSelectActivityTest.phoneRow(personal).findViewById(R.id.item_view).performClick();
        BindPhoneSelectActivity select = started(BindPhoneSelectActivity.class);
        select.findViewById(R.id.tv_operation_manual).performClick();
        BindPhoneManualActivity manual = started(BindPhoneManualActivity.class);

        ((EditText) manual.findViewById(R.id.et_phone)).setText(phone);
        manual.findViewById(R.id.tv_get_code).performClick();
        // Waits for both signs that the send went through: a stored code and a disabled button.
        // Reading the code earlier could give null and fail on equals below.
        waitFor("code sent", () -> StandInServer.state().smsCode(phone) != null
                && !manual.findViewById(R.id.tv_get_code).isEnabled());
        String code = StandInServer.state().smsCode(phone);
        // Picks a six-digit value that always differs from the real code. If the real code is
        // "000000", the wrong one is "111111"; otherwise it is "000000".
        String wrong = code.equals("000000") ? "111111" : "000000";

        EditText codeInput = manual.findViewById(R.id.et_code);
        codeInput.setText(wrong);
        manual.findViewById(R.id.tv_operation_bind).performClick();
        // Runs pending work so the refusal toast has been posted before lastToast reads it.
        settle();
        assertEquals("验证码错误", lastToast());
        assertFalse(manual.isFinishing());
        assertEquals(0, StandInServer.state().userBy("accountId", "100001").get("isBindingTelephone").getAsInt());

        codeInput.setText(code);
        manual.findViewById(R.id.tv_operation_bind).performClick();
        // The right code must close both the form and the chooser that opened it.
        waitFor("bound", () -> manual.isFinishing() && select.isFinishing());
        assertTrue(StandInServer.state().userBy("accountId", "100001").get("isBindingTelephone").getAsInt() == 1);
        BindPhoneSelectActivityTest.assertPhoneShown(personal, phone);
    }
}
