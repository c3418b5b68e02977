/*
 * Checks HttpClient.resolveUrl against the system property named by SERVER_PROPERTY, which the
 * tests set and clear. The property's earlier value is saved per test instance and put back
 * afterwards, so other tests keep their server setting.
 */
package app.lib.quick.net;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host setting app.server: it swaps scheme, host and port of a request URL, nothing else. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /**
     * Read when JUnit creates the instance for each test, before that test changes the property.
     */
    private final String saved = System.getProperty(HttpClient.SERVER_PROPERTY);

    @After
    public void restore() {
        if (saved == null) {
            System.clearProperty(HttpClient.SERVER_PROPERTY);
        } else {
            System.setProperty(HttpClient.SERVER_PROPERTY, saved);
        }
    }

    @Test
    public void serverSettingSwapsSchemeHostAndPortOnly() {
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:41234");

        assertEquals("http://127.0.0.1:41234/mapi/goods/goods_search?keyword=a%20b&page=2",
                HttpClient.getInstance().resolveUrl("https://api.example/mapi/goods/goods_search?keyword=a%20b&page=2"));
    }

    @Test
    public void withoutTheSettingUrlsStay() {
        System.clearProperty(HttpClient.SERVER_PROPERTY);

        assertEquals("https://accounts.example/mapi/user/get_user_info",
                HttpClient.getInstance().resolveUrl("https://accounts.example/mapi/user/get_user_info"));
    }
}
