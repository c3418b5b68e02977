/*
 * Tests WebViewActivity by calling its view's client, chrome client and JS interface directly
 * through Robolectric shadows. openTestPage clicks TestActivity's web button and builds the
 * activity it started. fetch reads the loaded page from StandInServer, and group pulls the title,
 * the bridge method or a link out of the HTML with a regex. request builds a fixed GET request for
 * the offline-package checks in shouldInterceptRequest.
 */
package cn.third.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.TestActivity;
import lib.util.common.CacheDirUtils;
import server.StandInServer;
import testing.AppTestBase;

/**
 * The app's H5 page: a page from the server opens with its title, its JS calls reach the app
 * through the DSBridge object, app schemes go to their apps, offline packages load from the cache.
 * Robolectric runs no page script, so the test plays the web engine: it reads the page the view
 * loads from the server stand-in and makes the calls the page makes.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTestBase {

    /** TestActivity's "网页" button opens the test page (web.test.example, served by the stand-in). */
    private static WebViewActivity openTestPage() {
        start(TestActivity.class).findViewById(R.id.btn_web).performClick();
        return started(WebViewActivity.class);
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads in 4096-byte blocks until -1, then closes the stream and decodes the bytes as
        // UTF-8.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** The page the view loads, fetched from the stand-in in place of its host. */
    private static String fetch(String url) throws Exception {
        Uri uri = Uri.parse(url);
        return read(new URL(StandInServer.baseUrl() + uri.getPath()).openStream());
    }

    private static String group(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // Fails with the regex as its message when there is no match; otherwise gives the first
        // group of the first match.
        assertTrue(regex, m.find());
        return m.group(1);
    }

    private static WebResourceRequest request(final String url) {
        // Fixed answers: a main-frame GET with no redirect, no gesture and no headers; only the
        // URL changes.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void serverPageOpensWithItsTitleAndItsJsCallReachesTheApp() throws Exception {
        WebViewActivity page = openTestPage();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertEquals("http://web.test.example/test/index.html", url);

        String html = fetch(url);
        // The test makes the title callback itself, feeding in the page's own title, as no page is
        // rendered here.
        shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, group("<title>(.*)</title>", html));
        assertEquals("网页测试", page.titleBar.titleView.getText().toString());

        // the page's button: window._dsbridge.call('_dsb.closePage', ...)
        String method = group("_dsbridge\\.call\\('([^']+)'", html);
        Object bridge = shadowOf(page.webView).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // setAccessible lets the invoke go through even if the bridge's class is not public.
        call.setAccessible(true);
        // The args string is a JSON object with a data field; the answer comes back as a JSON
        // string.
        JSONObject answer = new JSONObject((String) call.invoke(bridge, method, "{\"data\":null}"));
        assertEquals(0, answer.getInt("code"));
        // The page closes on the main looper, so the test waits for it.
        waitFor("page closed", page::isFinishing);

        // a method the app does not have answers code -1 and leaves the page open
        WebViewActivity other = openTestPage();
        Object otherBridge = shadowOf(other.webView).getJavascriptInterface("_dsbridge");
        // The same Method object works on the second bridge, as both bridges are of the same
        // class.
        JSONObject none = new JSONObject((String) call.invoke(otherBridge, "notExist.method", "{\"data\":\"hello\"}"));
        assertEquals(-1, none.getInt("code"));
        // settle gives a close that might come late time to happen before isFinishing is checked.
        settle();
        assertFalse(other.isFinishing());
    }

    @Test
    public void weChatLinkWithWeChatMissingShowsToastAndIsNotLoaded() throws Exception {
        WebViewActivity page = openTestPage();
        String link = group("href=\"(weixin://[^\"]*)\"", fetch(shadowOf(page.webView).getLastLoadedUrl()));
        WebViewClient client = shadowOf(page.webView).getWebViewClient();

        // true means the view does not load the link itself; the app handles it and shows the
        // toast.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, link));
        assertEquals("您未安装微信", lastToast());

        assertTrue(client.shouldOverrideUrlLoading(page.webView, "mqqapi://card/show_pslcard?uin=1"));
        assertEquals("您未安装QQ", lastToast());
        // ordinary links load in the page
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "http://web.test.example/test/other.html"));
    }

    @Test
    public void offlinePageLoadsFromTheOfflinePackage() throws Exception {
        // The file written is LocalWeb/game/index.html in the cache; the request below has the
        // path /game/index.html and a fragment that the lookup must ignore.
        File dir = new File(CacheDirUtils.getDirPath(app(), "LocalWeb"), "game");
        dir.mkdirs();
        byte[] html = "<html><title>离线</title></html>".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "index.html"))) {
            out.write(html);
        }
        WebViewActivity page = openTestPage();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();

        WebResourceResponse response = client.shouldInterceptRequest(page.webView,
                request("http://api.offline.example/game/index.html#/home"));

        assertEquals("text/html", response.getMimeType());
        assertEquals(new String(html, StandardCharsets.UTF_8), read(response.getData()));
    }

    @Test
    public void otherHostsMissingFilesAndEscapingPathsLoadFromTheNetwork() throws Exception {
        WebViewActivity page = openTestPage();
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // a file beside the offline folder, which a "../" path would reach
        File outside = new File(CacheDirUtils.getDirPath(app(), "LocalWeb")).getParentFile();
        new File(outside, "secret.html").createNewFile();

        // Each of these must give null, meaning the view loads from the network: a host other than
        // the offline one, a folder that is not there, an escaping path, no path at all, and a
        // file that was not written.
        assertNull(client.shouldInterceptRequest(page.webView, request("http://web.test.example/test/index.html")));
        assertNull(client.shouldInterceptRequest(page.webView, request("http://api.offline.example/none/index.html")));
        assertNull(client.shouldInterceptRequest(page.webView, request("http://api.offline.example/../secret.html")));
        assertNull(client.shouldInterceptRequest(page.webView, request("http://api.offline.example")));
        assertNull(client.shouldInterceptRequest(page.webView, request("http://api.offline.example/game/data.bin")));
    }
}
