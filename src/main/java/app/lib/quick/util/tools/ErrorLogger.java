/*
 * Appends timestamped text to a log file in the cache's Logs folder, truncating it once it reaches
 * the size limit. Nothing is written before AppEnv.init has stored a context.
 */
package app.lib.quick.util.tools;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.lib.quick.base.env.AppEnv;
import lib.util.common.CacheDirUtils;

/**
 * @description: 接口日志写入缓存目录下的 Logs/response.log，超过1MB时重新开始
 */
public class ErrorLogger {

    /**
     * 1024 × 1024 bytes, so at 1,048,576 bytes or more the next write starts the file over.
     */
    private static final long MAX_SIZE = 1024 * 1024;

    /**
     * Synchronized so entries from concurrent writers do not interleave and the size check matches
     * the write that follows.
     */
    public static synchronized void write(String text) {
        Context context = AppEnv.getContext();
        if (context == null) {
            return;
        }
        File file = new File(CacheDirUtils.getDirPath(context, "Logs"), "response.log");
        // A missing file has length 0 and is opened in append mode; a file at or over the limit is
        // overwritten, so it holds only the latest entry.
        boolean append = file.length() < MAX_SIZE;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, append);
            // Each entry is the time, the text and a blank line.
            writer.write(time + "\n" + text + "\n\n");
        } catch (IOException e) {
            // Logging never interrupts the caller.
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
