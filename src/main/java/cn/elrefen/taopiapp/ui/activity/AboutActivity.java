/*
 * About screen that shows a version line. Taps on the back button, logo and two protocol rows all
 * go through one onClick, with this activity as the listener.
 */
package cn.elrefen.taopiapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.base.BaseActivity;

import app.lib.quick.base.env.AppEnv;
import app.web.WebViewUtils;
import app.util.H5UrlUtils;

public class AboutActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersive(true);
        setContentView(R.layout.activity_about);
        initViews();
    }

    public final void initViews() {

        ((TextView) findViewById(R.id.tv_version)).setText(AppEnv.getString(R.string.mine_about_version, AppEnv.getString(R.string.app_name), "2.0.3"));
        // The back button has no case in onClick, so its tap falls to the default branch and
        // BaseActivity.onClick.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_logo).setOnClickListener(this);
        findViewById(R.id.view_user_protocol).setOnClickListener(this);
        findViewById(R.id.view_privacy_protocol).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_logo:
                // Logo taps open TestActivity only in non-release builds. In release builds the
                // tap is swallowed without passing to super.
                if(!AppEnv.isRelease()){
                    TestActivity.start(context);
                }
                break;
            case R.id.view_user_protocol:
                // Both protocol rows open a WebView on a URL supplied by H5UrlUtils rather than a
                // local page.
                WebViewUtils.openWebViewActivity(activity,H5UrlUtils.getUserAgreementUrl());
                break;
            case R.id.view_privacy_protocol:
                WebViewUtils.openWebViewActivity(activity,H5UrlUtils.getPrivacyStatementUrl());
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
