/*
 * Application startup: attachBaseContext installs MultiDex before onCreate runs, then onCreate
 * sets the debug flag, calls initLibraries, configures networking and starts the SDKs, in that
 * order.
 */
package cn.elrefen.taopiapp;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import cn.third.web.WebViewActivity;

import app.config.AppFlags;
import app.common.startup.RequestConfig;
import app.common.startup.SdkInit;
import app.lib.quick.base.env.AppEnv;
import app.common.core.base.env.EnvManager;
import app.common.core.init.main.AppInit;
import lib.util.common.DebugLog;
import app.common.core.util.tools.PageRouter;

public class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AppEnv.setDebugEnabled(AppFlags.enabled);
        initLibraries();

        RequestConfig.initNetwork(this);

        SdkInit.initSdks(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    public final void initLibraries() {
        AppEnv.init(this);
        AppEnv.setup(this);

        AppEnv.setChannel("release");
        AppEnv.setBuildTime("2021/05/25 15:41:24");
        AppEnv.setChannel("release");

        DebugLog.init(this);
        AppInit.init(this);

        // The web view page class name is stored in PageRouter before EnvManager starts.
        PageRouter.webActivityName = WebViewActivity.class.getName();
        EnvManager.instance().start(this);
    }
}
