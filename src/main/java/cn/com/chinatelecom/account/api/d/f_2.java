/*
 * Collects per-key e_2 records in static shared state and writes their string forms to ReportStore
 * in batches. a(String) returns the live entry for a key from c and creates it if absent, and
 * b(String, JSONObject, String) feeds a result JSON into that entry. c(String) moves the entry to
 * the pending list d and, if no timer is pending, starts a one-shot 8-second Timer. When the timer
 * fires it calls a(Context), which drains the parked entry e and the list d through b(Context).
 * Every read or write of b, c, d and e happens under the f_2 class lock.
 */
package cn.com.chinatelecom.account.api.d;

import android.content.Context;

import app.sdk.core.report.store.ReportStore;
import cn.com.chinatelecom.account.api.CtAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class f_2 {
    public static final String a = "f";
    /**
     * Batch flag: c(String) sets it to 1 when it schedules a flush timer, and b(Context) resets it
     * to 0.
     */
    public static int b;
    /**
     * Live entries by key; a(String) adds them, and c(String) or b(String) removes the key once
     * the entry is closed.
     */
    public static Map<String, e_2> c = new HashMap<String, e_2>();
    /**
     * Closed entries waiting for the next flush; b(Context) drains and clears them.
     */
    public static List<e_2> d = new ArrayList<e_2>();
    /**
     * Single entry parked by b(String); a newer call replaces it, and b(Context) writes it first
     * and then sets it back to null.
     */
    public static e_2 e = null;

    /**
     * On any Throwable a fresh entry is returned without being stored in c, so a later call for
     * the same key gets a different object.
     */
    public static synchronized e_2 a(String key) {
        try {
            e_2 entry = null;
            if (c.containsKey(key)) {
                entry = c.get(key);
            }

            if (entry == null) {
                entry = new e_2(key);
                c.put(key, entry);
            }

            return entry;
        } catch (Throwable t) {
            t.printStackTrace();
            return new e_2(key);
        }
    }

    public static void a(Context context) {
        f_2.b(context);
    }

    public static void a(Context context, String log) {
        ReportStore.save(context, log);
    }

    public static synchronized void a(String key, JSONObject json, String log) {
        try {
            // A live key only receives the log; the pending list is searched only once the key has
            // left c.
            if(c.containsKey(key)) {
                c.get(key).g(log);
                return;
            }

            if(d.size() <= 0) {
                return;
            }

            for(e_2 entry: d){
                if((entry.a() != null) && (entry.a().equals(key))) {
                    if(json != null) {
                        // This changes the caller's JSONObject, which no longer holds "data"
                        // afterwards; when json is null, matching pending entries receive nothing.
                        json.remove("data");
                        entry.g(json.toString());
                        entry.g(log);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void b(Context context) {
        if (context == null) {
            return;
        }

        try {
            List<String> list = new ArrayList<>();
            // State is copied and reset under the lock, and ReportStore is called after the lock
            // is released so storage work does not hold it.
            synchronized (f_2.class) {
                if (e != null) {
                    list.add(e.toString());
                    e = null;
                }

                for (e_2 entry : d) {
                    list.add(entry.toString());
                }
                b = 0;
                d.clear();
            }

            if (list.isEmpty()) {
                return;
            }

            ReportStore.saveAll(context, list);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    public static synchronized void b(String key) {
        try {
            if(c.containsKey(key)) {
                e = c.get(key);
                e.b();
                c.remove(key);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void b(String key, JSONObject json, String extra) {
        try {
            // optInt and optString give 0 and an empty string when the keys are missing, so a JSON
            // without "result" takes the zero branch; a null json throws and is caught below.
            int result = json.optInt("result");
            String msg = json.optString("msg");
            if(result == 0) {
                f_2.a(key).a(result).e(msg);
                return;
            }
            f_2.a(key).a(result).e(msg).d(extra);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void c(String key) {
        try {
            synchronized(f_2.class) {
                if(c.containsKey(key)) {
                    e_2 entry = c.get(key);
                    entry.b();
                    d.add(entry);
                    c.remove(key);
                }

                // Returns when a flush is already scheduled or nothing is queued, so at most one
                // timer is pending per batch.
                if(b == 1 || d.isEmpty()) {
                    return;
                }

                b = 1;
            }

            final Timer timer = new Timer();
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    f_2.a(CtAuth.mContext);
                    // Cancelling the Timer after its single run lets its background thread end.
                    timer.cancel();
                }
            };

            // Entries closed during the 8000 ms delay join the same flush, e.g. three c calls
            // within one second lead to a single saveAll.
            timer.schedule(task, 8000L);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
