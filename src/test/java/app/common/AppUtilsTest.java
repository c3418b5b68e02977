/*
 * Checks how the activity countdown turns a server end time into remaining time and display text.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The activity countdown text: time left from the server's end time, and its display. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void countdownShowsDaysAndTimeLeft() {
        // The end is now plus 2 days, 3 hours, 4 minutes, 30 seconds and 500 ms, that is 183,870.5
        // s ahead. Formatting to whole seconds drops the 500 ms.
        long end = System.currentTimeMillis() + ((2 * 24 + 3) * 3600 + 4 * 60 + 30) * 1000L + 500;
        String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(end));

        long left = AppUtils.getRemainingMillis(endTime);

        // The end time is given to the second, so a second may be lost on the way.
        assertTrue(AppUtils.formatLeftTime(left / 1000).matches("剩余时间 2天03:04:(29|30)"));
    }

    @Test
    public void emptyOrPastEndTimeShowsEnded() {
        // An empty end time counts as already past, giving a negative remainder.
        assertTrue(AppUtils.getRemainingMillis("") < 0);
        assertEquals("已结束", AppUtils.formatLeftTime(AppUtils.getRemainingMillis("") / 1000));
        // Zero seconds left also shows the ended text, not a zero countdown.
        assertEquals("已结束", AppUtils.formatLeftTime(0));
    }
}
