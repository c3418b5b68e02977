/*
 * Drives the ad test screen as the debug screen opens it, building AdTestActivity from the intent
 * that TestActivity's ads button started. For each network it checks that the banner renders into
 * its section and that a rewarded video is shown and then verified, reading results from the
 * shared AdStandIn.EVENTS log.
 */
package cn.lanlelin.adunion.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.standin.AdStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.TestActivity;
import testing.AppTestBase;

/** The per-network ad test screen, opened from the debug screen with its slot ids. */
@RunWith(RobolectricTestRunner.class)
public class AdTestActivityTest extends AppTestBase {

    @Test
    public void eachNetworkShowsItsBannerAndPlaysItsRewardVideo() {
        TestActivity test = start(TestActivity.class);
        test.findViewById(R.id.btn_ads).performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        AdTestActivity screen = Robolectric.buildActivity(AdTestActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();

        String[][] networks = {{"1", "Pangle", "TT_SLOT_ID"}, {"6", "GroMore", "TT_SLOT_ID"}, {"2", "YLH", "GDT_SLOT_ID"}};
        for (String[] n : networks) {
            View bannerButton = root.findViewWithTag(n[0] + ":3");
            bannerButton.performClick();
            FrameLayout container = container(bannerButton);
            // The banner loads asynchronously, so the test polls until the container holds a child
            // before reading its text.
            waitFor(n[1] + " banner", () -> container.getChildCount() > 0);
            assertEquals(n[1] + " banner " + n[2] + "_4", ((TextView) container.getChildAt(0)).getText().toString());

            root.findViewWithTag(n[0] + ":1").performClick();
            String slot = n[1] + " " + n[2] + "_2 ";
            // Either event text is accepted, because the shown event may be logged as a plain
            // video or as a reward video.
            waitFor(n[1] + " video shown", () -> AdStandIn.EVENTS.contains(slot + "video shown")
                    || AdStandIn.EVENTS.contains(slot + "reward video shown"));
            ShadowLooper.idleMainLooper(AdStandIn.playMillis, TimeUnit.MILLISECONDS);
            assertTrue(AdStandIn.EVENTS.toString(), AdStandIn.EVENTS.contains(slot + "reward verified"));
        }
    }

    /** The section's container: the view after the row of buttons. */
    private static FrameLayout container(View button) {
        // Relies on the layout nesting: the button sits in a row, the row sits in a section, and
        // the container is the section's next child after the row.
        ViewGroup row = (ViewGroup) button.getParent();
        ViewGroup section = (ViewGroup) row.getParent();
        return (FrameLayout) section.getChildAt(section.indexOfChild(row) + 1);
    }
}
