/*
 * Stand-in for the APK channel reader SDK (obfuscated name): reads the channel written into the
 * APK file; an APK without one, as here, gives "".
 */
package i.c.b.a;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class a_2 {
    private static String channel;

    /**
     * @return the channel written as the APK's zip comment, or "" when there is none or the APK
     *         cannot be read
     */
    public static synchronized String e(Context context) {
        if (channel == null) {
            channel = "";
            String apk = context.getApplicationInfo().sourceDir;
            if (apk != null) {
                ZipFile zip = null;
                try {
                    zip = new ZipFile(apk);
                    String comment = zip.getComment();
                    channel = comment == null ? "" : comment.trim();
                } catch (IOException | RuntimeException ignored) {
                    // not a readable APK: no channel
                } finally {
                    if (zip != null) {
                        try {
                            zip.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
        return channel;
    }
}
