/*
 * Checks how the request layer's ResponseCallback sorts a 200 answer. answer feeds a hand-built
 * JSON body straight into onResponse, and then runs the main looper so callbacks posted there fire
 * before the asserts. A code of 0 goes to success as an AppResponseDto. Any other code goes to
 * error with the server's code and message, and a body that cannot be parsed also goes to error.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import app.lib.quick.base.env.AppEnv;
import cn.elrefen.taopiapp.data.model.AppResponseDto;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The request layer reads a 2xx answer's envelope: its code sends it to success or to error. */
@RunWith(RobolectricTestRunner.class)
public class ResponseCallbackTest {

    private Object success;
    private ResponseBean error;

    private void answer(String body) throws IOException {
        // Both fields are reset first, so each call's asserts see only that call's answer.
        success = null;
        error = null;
        Request request = new Request.Builder().url("https://api.example/mapi/user/get_user_info").build();
        ResponseCallback callback = new ResponseCallback(AppEnv.getContext().toString(),
                new app.base.core.callback.ResponseCallback<Object>() {
                    @Override
                    public void onSuccessResponse(Object result) {
                        success = result;
                    }

                    @Override
                    public void onErrorResponse(ResponseBean bean) {
                        error = bean;
                    }
                }, AppResponseDto.class, bean -> { }, false, false);
        // The Call is only built to satisfy the signature and is never executed, so no network is
        // used.
        callback.onResponse(new OkHttpClient().newCall(request), new Response.Builder().request(request)
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), body)).build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void codeSentAsTextIsRead() throws IOException {
        // The code arrives as the string "0" and must still count as success.
        answer("{\"code\":\"0\",\"msg\":\"\",\"data\":null}");
        assertTrue(success instanceof AppResponseDto);
        assertNull(error);

        // A non-zero code given as text is read as a number, here 1003, and its msg becomes the
        // error description.
        answer("{\"code\":\"1003\",\"msg\":\"商品不存在\"}");
        assertNull(success);
        assertEquals(1003, error.getErrorCode());
        assertEquals("商品不存在", error.getErrorDesc());
    }

    @Test
    public void brokenJsonIsAnError() throws IOException {
        // The body breaks off mid-object, and the test expects error code 10003 with no success.
        answer("{\"code\":0,\"msg\":");
        assertNull(success);
        assertEquals(10003, error.getErrorCode());
    }
}
