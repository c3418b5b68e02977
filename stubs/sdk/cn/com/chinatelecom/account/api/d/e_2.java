/*
 * Stand-in for the China Telecom account auth SDK (CtAuth): one entry of its report buffer
 * (f_2), the log of one auth request under a key.
 */
package cn.com.chinatelecom.account.api.d;

import org.json.JSONException;
import org.json.JSONObject;

public class e_2 {
    private final String key;
    private final long startTime = System.currentTimeMillis();
    private long endTime;
    private int result;
    private String msg = "";
    private String extra = "";
    private final StringBuilder log = new StringBuilder();

    public e_2(String key) {
        this.key = key;
    }

    /**
     * @return the key the entry is kept under
     */
    public String a() {
        return key;
    }

    /**
     * Appends one log line; null is skipped.
     */
    public synchronized e_2 g(String line) {
        if (line != null) {
            if (log.length() > 0) {
                log.append('\n');
            }
            log.append(line);
        }
        return this;
    }

    /**
     * Closes the entry: records when the request ended.
     */
    public synchronized void b() {
        endTime = System.currentTimeMillis();
    }

    public synchronized e_2 a(int result) {
        this.result = result;
        return this;
    }

    public synchronized e_2 e(String msg) {
        this.msg = msg == null ? "" : msg;
        return this;
    }

    public synchronized e_2 d(String extra) {
        this.extra = extra == null ? "" : extra;
        return this;
    }

    /**
     * @return the entry as one JSON line
     */
    @Override
    public synchronized String toString() {
        try {
            return new JSONObject()
                    .put("key", key)
                    .put("start", startTime)
                    .put("end", endTime)
                    .put("result", result)
                    .put("msg", msg)
                    .put("extra", extra)
                    .put("log", log.toString())
                    .toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
