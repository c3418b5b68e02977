/*
 * Appends log lines to one file in the app's private files directory. save wraps a single line and
 * hands it to saveAll, which flattens each entry to one line and writes the whole batch in one
 * appending write, then closes the stream. getFile is the only place the path is built, so
 * anything reading the log finds the same file.
 */
package app.sdk.core.report.store;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;

/**
 * Keeps report log lines in a file of the app's files dir, one line per entry, appended in order
 * (the telecom sign-in log flushes its entries here).
 */
public class ReportStore {
    public static final String FILE_NAME = "report_store.log";

    public static void save(Context context, String log) {
        saveAll(context, Collections.singletonList(log));
    }

    /**
     * Synchronized on the class, so two batches from this process never interleave. A null
     * context, a null list or an empty list writes nothing.
     */
    public static synchronized void saveAll(Context context, List<String> logs) {
        if (context == null || logs == null || logs.isEmpty()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String log : logs) {
            if (log != null) {
                // Newlines become spaces so each entry stays on one line; for example "a\nb" is
                // written as "a b" plus the line end. Null entries are skipped.
                text.append(log.replace('\n', ' ')).append('\n');
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getFile(context), true);
            out.write(text.toString().getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static File getFile(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }
}
