/*
 * Hosts one web page loaded from the intent's url extra. onCreate makes the title bar's back
 * button use the same back handling as the system key. It installs a client that sends special
 * schemes to WebViewUtils and lets OfflineResourceHandler answer resource requests, and it copies
 * page titles into the bar. onDestroy hands the web view to WebViewUtils for teardown and clears
 * the field, which onBackPressed checks for null.
 */
package cn.third.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.base.BaseActivity;
import cn.elrefen.taopiapp.ui.widget.TitleNavigationbar;

import app.web.WebViewUtils;
import app.web.offline.OfflineResourceHandler;

import wendu.dsbridge.DWebView;

/**
 * The app's H5 page: a title bar over a DSBridge web view. WeChat and QQ schemes are handed to
 * their apps, offline-package URLs are answered from the local cache, and the page title becomes
 * the bar's title. Back goes back in the page history first.
 */
public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";

    public TitleNavigationbar titleBar;

    public DWebView webView;

    /**
     * A context that is not an Activity starts the page in a new task.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // Starting an activity from a context that is not an Activity, such as the Application,
        // needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        titleBar = findViewById(R.id.view_title);
        titleBar.setDelegate(new TitleNavigationbar.TitleBarDelegate() {
            @Override
            public void onBackClick() {
                // Goes through onBackPressed, so the bar's back arrow also steps back through the
                // page history first.
                onBackPressed();
            }
        });
        webView = findViewById(R.id.web_view);
        // DOM storage is off by default, and pages that use localStorage need it on.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the URL was dealt with here and the view does not load it.
                // Returning false lets the view load it as usual.
                return WebViewUtils.handleSpecialScheme(activity, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // A null response lets the view fetch the resource from the network as usual.
                return OfflineResourceHandler.getInstance().shouldInterceptRequest(activity, view, request);
            }
        });
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                // Called for each page the view shows, back navigation included, so the bar
                // follows the current page.
                titleBar.setTitleText(title);
            }
        });
        // An empty url (H5 links not loaded yet) leaves the page blank.
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The field is null after onDestroy, so a late back press goes straight to the default
        // handling.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        WebViewUtils.destroyWebView(webView);
        // Cleared so that no later call reaches the torn-down view.
        webView = null;
        super.onDestroy();
    }
}
