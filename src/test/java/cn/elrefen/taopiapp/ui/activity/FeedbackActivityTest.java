/*
 * Drives the feedback screen opened from the Mine tab under Robolectric; both tests build on
 * openFeedbackAndPickType, which clicks the feedback icon, picks the second entry of the type list
 * and checks its label. The accepting test reads the size of the server state's feedbacks array
 * before opening the screen, then compares it after a submit. The refusing test checks that the
 * commit button stays disabled on a fresh form and on partial forms, and that a touch on it adds
 * nothing.
 */
package cn.elrefen.taopiapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.fragment.MineFragmentTest;
import server.StandInServer;
import testing.AppTestBase;

/** Feedback from the Mine tab: the type picker from the server, content and QQ, submit. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends AppTestBase {

    private FeedbackActivity openFeedbackAndPickType() {
        MineFragmentTest.openMineTab().getView().findViewById(R.id.iv_feedback).performClick();
        FeedbackActivity feedback = started(FeedbackActivity.class);
        feedback.findViewById(R.id.cl_type).performClick();
        // The picker may show only after later looper work, so the wait polls until the latest
        // dialog is a showing AlertDialog; reading it at once could give another dialog or null.
        waitFor("type picker", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Four types are expected in the list; position 1, the second entry, is clicked next.
        assertEquals(4, picker.getListView().getAdapter().getCount());
        // performItemClick with a null view passes position 1 and id 1 straight to the list's item
        // listener.
        picker.getListView().performItemClick(null, 1, 1);
        settle();
        assertEquals("程序错误", ((TextView) feedback.findViewById(R.id.tv_type)).getText().toString());
        return feedback;
    }

    @Test
    public void feedbackWithTypeAndTextIsAccepted() {
        JsonArray kept = StandInServer.state().array("feedbacks");
        int before = kept.size();
        FeedbackActivity feedback = openFeedbackAndPickType();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("兑换后没有收到");
        ((EditText) feedback.findViewById(R.id.et_qq)).setText("123456");
        TextView commit = feedback.findViewById(R.id.tv_commit);
        assertTrue(commit.isEnabled());

        commit.performClick();
        // The send completes after the click returns, so the test waits for the screen to finish
        // before counting the array.
        waitFor("sent", feedback::isFinishing);
        assertEquals(before + 1, kept.size());
        // The new entry is read at index before, the first slot past the older entries, so
        // feedbacks left by other tests do not matter.
        JsonObject sent = kept.get(before).getAsJsonObject();
        // The picked list position 1 arrives at the server as type 2.
        assertEquals(2, sent.get("type").getAsInt());
        assertEquals("兑换后没有收到", sent.get("content").getAsString());
        assertTrue(lastToast(), lastToast().length() > 0);
    }

    /** 提交 is disabled on a fresh form, and while the text or the QQ is missing; a tap sends nothing. */
    @Test
    public void incompleteFormCannotBeSent() {
        JsonArray kept = StandInServer.state().array("feedbacks");
        int before = kept.size();
        MineFragmentTest.openMineTab().getView().findViewById(R.id.iv_feedback).performClick();
        FeedbackActivity fresh = started(FeedbackActivity.class);
        View freshCommit = fresh.findViewById(R.id.tv_commit);
        assertFalse(freshCommit.isEnabled());
        // performClick would call the listener even on a disabled view, so a real down and up
        // touch at (1,1) is dispatched; a disabled view takes these touches without clicking.
        long now = SystemClock.uptimeMillis();
        freshCommit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        freshCommit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        assertEquals(before, kept.size());

        // A second screen is opened with a type picked, so the remaining checks vary only the text
        // and the QQ.
        FeedbackActivity feedback = openFeedbackAndPickType();
        EditText content = feedback.findViewById(R.id.et_content);
        content.setText("有内容");
        assertFalse("no QQ", feedback.findViewById(R.id.tv_commit).isEnabled());
        ((EditText) feedback.findViewById(R.id.et_qq)).setText("123456");
        // Clearing the content after the QQ is set leaves a form with type and QQ but no text.
        content.setText("");
        assertFalse("no text", feedback.findViewById(R.id.tv_commit).isEnabled());
    }
}
