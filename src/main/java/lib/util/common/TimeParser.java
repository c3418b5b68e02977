/*
 * Turns a server time string into epoch milliseconds. A run of digits is taken as milliseconds,
 * and otherwise three date patterns are tried in turn.
 */
package lib.util.common;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * @description: 服务端时间字符串解析
 */
public class TimeParser {

    /**
     * "yyyy-MM-dd HH:mm:ss"（或"yyyy-MM-dd"、毫秒数）转毫秒，为空或无法解析时返回0
     */
    public static long parseMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }
        String value = time.trim();
        if (TextUtils.isDigitsOnly(value)) {
            return Long.parseLong(value);
        }
        // The longest pattern goes first because SimpleDateFormat.parse accepts a prefix and
        // ignores trailing text. Trying "yyyy-MM-dd" first would succeed on a full timestamp and
        // lose its time of day.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                // A new formatter is built for each try, and the text is read in the device's
                // default time zone.
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(value).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0L;
    }
}
