/*
 * Checks the SMS code request end to end. The test logs in, opens the phone binding page and sends
 * through AccountApi, and one shared callback records whichever answer arrives. It then polls
 * until an answer comes and checks both the callback's value and the server's recorded state.
 */
package account.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.base.core.callback.ResponseCallback;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.lanlelin.bind_phone.activity.BindPhoneManualActivity;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import server.StandInServer;
import testing.AppTestBase;

/** Account requests from a page through the app's request layer to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest extends AppTestBase {

    /**
     * AtomicReference makes the answer visible to the test thread whichever thread runs the
     * callback.
     */
    private final AtomicReference<Object> success = new AtomicReference<>();
    private final AtomicReference<ResponseBean> error = new AtomicReference<>();

    private final ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onSuccessResponse(Object response) {
            success.set(response);
        }

        @Override
        public void onErrorResponse(ResponseBean bean) {
            error.set(bean);
        }
    };

    @Test
    public void smsCodeIsSentForThePage() {
        login();
        BindPhoneManualActivity page = start(BindPhoneManualActivity.class);

        AccountApi.sendSmsCode(page, "13800138000", callback);

        // The test waits for either answer, so a failure still ends the wait and shows up in the
        // asserts below.
        waitFor("answer", () -> success.get() != null || error.get() != null);
        assertEquals(null, error.get());
        assertEquals(0, ((AppResponseDto) success.get()).code);
        // Success alone is not enough: the server must also hold a code for that number.
        assertNotNull(StandInServer.state().smsCode("13800138000"));
    }

    @Test
    public void emptyPhoneGetsTheServersMessageAsToast() {
        login();
        BindPhoneManualActivity page = start(BindPhoneManualActivity.class);

        AccountApi.sendSmsCode(page, "", callback);

        // The server's message must reach the user as a toast, and the same code and text must
        // reach onErrorResponse, with onSuccessResponse never called.
        waitFor("toast", () -> "请输入手机号".equals(lastToast()));
        assertEquals(StandInServer.CODE_BAD_INPUT, error.get().getErrorCode());
        assertEquals("请输入手机号", error.get().getErrorDesc());
        assertTrue(success.get() == null);
    }
}
