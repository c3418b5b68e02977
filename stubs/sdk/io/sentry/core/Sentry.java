/*
 * Stand-in for the Sentry 2.x Android SDK (io.sentry.core): messages are written to the log
 * with an event id instead of being sent to a Sentry server.
 */
package io.sentry.core;

import android.util.Log;

import java.util.UUID;

public class Sentry {

    /**
     * @return the id of the event
     */
    public static String captureMessage(String message) {
        String id = UUID.randomUUID().toString().replace("-", "");
        Log.i("Sentry", "event " + id + ": " + message);
        return id;
    }
}
