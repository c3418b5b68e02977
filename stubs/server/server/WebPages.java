// Part of the server stand-in: it replaces the app's server, which cannot be had here (see README).
package server;

import java.nio.charset.StandardCharsets;

/**
 * Web pages the app opens in its WebViewActivity (web.test.example/test/index.html, TestActivity's
 * "网页" button): plain HTML, not the JSON envelope. The test page calls the app through the
 * DSBridge object (_dsbridge) and links to WeChat.
 */
final class WebPages {

    static final String TEST_INDEX = "/test/index.html";

    private WebPages() {
    }

    /** The page at path, or null when there is none. */
    static byte[] page(String path) {
        if (!TEST_INDEX.equals(path)) {
            return null;
        }
        String html = "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n<title>网页测试</title>\n</head>\n"
                + "<body>\n<h3>网页测试</h3>\n"
                + "<button id=\"close\" onclick=\"window._dsbridge.call('_dsb.closePage', JSON.stringify({data: null}))\">"
                + "关闭页面</button>\n"
                + "<p><a id=\"wechat\" href=\"weixin://\">打开微信</a></p>\n"
                + "</body>\n</html>\n";
        return html.getBytes(StandardCharsets.UTF_8);
    }
}
