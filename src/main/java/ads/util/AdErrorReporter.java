/*
 * Sends ad error messages, tagged TTAD or YLH, to Sentry, but only when AppEnv reports a debug
 * build.
 */
package ads.util;

import app.lib.quick.base.env.AppEnv;
import io.sentry.core.Sentry;

public class AdErrorReporter {
    public static void reportTtError(String msg) {
        if (AppEnv.isDebug()) {
            Sentry.captureMessage("TTAD adError " + msg);
        }
    }

    public static void reportYlhError(String msg) {
        if (AppEnv.isDebug()) {
            Sentry.captureMessage("YLH adError " + msg);
        }
    }

}
