/*
 * Starts the home screen with no user, or with a token the server state never issued, and expects
 * the login-expired toast followed by recovery through WeChat login. The test delivers the WeChat
 * answer, waits for AppDataHolder to hold a user and checks that the server state knows the new
 * token. The first test then sends an SMS code request through AccountApi to show that the next
 * request is answered with success.
 */
package cn.elrefen.taopiapp.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import account.api.AccountApi;
import app.base.core.callback.ResponseCallback;
import app.common.AppDataHolder;
import app.common.AppUtils;
import app.common.UserPrefs;
import cn.elrefen.taopiapp.data.model.UserDto;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import server.StandInServer;
import testing.AppTestBase;

/**
 * Login expiry: the server refuses a request (401 without a token, 1011 for an unknown one), the
 * home screen's handler asks to log in again and starts the WeChat login, whose token the next
 * request carries.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLoginTest extends AppTestBase {

    /**
     * The waits match this text literally, so a change in the app's wording breaks both tests.
     */
    private static final String EXPIRED_TIP = "您未登录或登录过期，请重新登录";

    @Test
    public void requestWithoutTokenLeadsThroughWeChatLoginToATokenTheNextRequestCarries() {
        // With the stored user data cleared, the first request leaves without a token.
        AppUtils.clearUserData(app());
        MainActivity main = start(MainActivity.class);

        waitFor("login-expired tip", () -> ShadowToast.showedToast(EXPIRED_TIP));
        deliverWeChatAnswer();
        waitFor("login", () -> AppDataHolder.getInstance().getUser() != null);

        String token = AppDataHolder.getInstance().getUser().getToken();
        assertNotNull(token);
        assertNotNull(StandInServer.state().userByToken(token));
        assertTrue(UserPrefs.isLogined(app()));

        AtomicReference<Object> answer = new AtomicReference<>();
        // The callback stores either the success object or the error bean, so the wait ends on any
        // answer and the type check below tells the two apart.
        AccountApi.sendSmsCode(main, "13800138001", new ResponseCallback() {
            @Override
            public void onSuccessResponse(Object response) {
                answer.set(response);
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
                answer.set(bean);
            }
        });
        waitFor("answer", () -> answer.get() != null);
        assertTrue(answer.get() instanceof cn.elrefen.taopiapp.data.model.AppResponseDto);
        // A code stored for the number shows that the server handled the request.
        assertNotNull(StandInServer.state().smsCode("13800138001"));
    }

    @Test
    public void unknownTokenAlsoRunsTheLoginExpiredHandler() {
        // A user whose token the server state never issued is saved as the current user before the
        // home screen starts.
        UserDto stale = new UserDto();
        stale.setToken("token-of-an-old-session");
        AppDataHolder.getInstance().saveUser(app(), stale);

        start(MainActivity.class);

        waitFor("login-expired tip", () -> ShadowToast.showedToast(EXPIRED_TIP));
        deliverWeChatAnswer();
        // The wait ends once the held token differs from the old one; the next line checks that
        // the server knows the new one.
        waitFor("new session", () -> !"token-of-an-old-session".equals(AppDataHolder.getInstance().getUser().getToken()));
        assertNotNull(StandInServer.state().userByToken(AppDataHolder.getInstance().getUser().getToken()));
    }
}
