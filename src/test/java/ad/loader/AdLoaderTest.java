/*
 * Checks that the dialog opened from TestActivity fills its express container with the banner set
 * for its scene.
 */
package ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.standin.AdStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.TestActivity;
import testing.AppTestBase;

/** The patch ad of a dialog: the server's flow for the dialog's scene, shown in its container. */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest extends AppTestBase {

    @Test
    public void aDialogShowsTheBannerOfItsSceneInItsContainer() {
        TestActivity test = start(TestActivity.class);
        test.findViewById(R.id.btn_dialog).performClick();
        // The dialog is not reachable from the activity, so the latest dialog is fetched through
        // ShadowDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        FrameLayout container = dialog.findViewById(R.id.express_container);

        // The banner arrives asynchronously, so the test polls until the container gets a child
        // view.
        waitFor("banner", () -> container.getChildCount() > 0);

        assertEquals("GroMore banner gm_banner_1", ((TextView) container.getChildAt(0)).getText().toString());
        // The banner must show, and its shown event must be recorded as well.
        assertTrue(AdStandIn.EVENTS.contains("GroMore gm_banner_1 banner shown"));
    }
}
