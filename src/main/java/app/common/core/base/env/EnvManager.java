/*
 * Singleton that records the Application and a started flag once the app environment is up. start
 * must come after AppEnv is configured because it logs AppEnv.isDebug.
 */
package app.common.core.base.env;

import android.app.Application;

import app.lib.quick.base.env.AppEnv;
import lib.util.common.DebugLog;

/**
 * 运行环境管理: started once by the Application after AppEnv is set up.
 */
public class EnvManager {
    private static final EnvManager instance = new EnvManager();

    public Application application;
    public boolean started;

    public static EnvManager instance() {
        return instance;
    }

    public void start(Application application) {
        this.application = application;
        // Set only by start; nothing here resets it.
        started = true;
        // Logs the package name and the current debug flag.
        DebugLog.info(String.format("env started: %s, debug: %s", application.getPackageName(), AppEnv.isDebug()));
    }
}
