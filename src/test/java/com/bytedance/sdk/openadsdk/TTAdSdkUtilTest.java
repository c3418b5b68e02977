/*
 * Checks that the watch-video task is credited only after the reward video's reward has been
 * verified. The test logs in, opens MainActivity, waits for the video to preload, clicks the task
 * row, checks that nothing is credited while the video plays, then advances the looper by the play
 * time. watched reads the server's count for the task, and tasks and row find the task list and a
 * row by its title prefix.
 */
package com.bytedance.sdk.openadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.standin.AdStandIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.common.AppDataHolder;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.MainActivity;
import server.State;
import server.StandInServer;
import testing.AppTestBase;

/** The app's reward-video entry, as the app's buttons use it. */
@RunWith(RobolectricTestRunner.class)
public class TTAdSdkUtilTest extends AppTestBase {

    @Test
    public void watchVideoTaskIsDoneOnlyAfterTheVideoRewardIsVerified() {
        // A fixed openId is enough here, as this class makes only one login.
        StandInServer.state().object("wechat").addProperty("openId", "wx-ad-video");
        AppDataHolder.getInstance().saveUser(app(), null);
        login();
        JsonObject user = StandInServer.state().userBy("accountId", AppDataHolder.getInstance().getUser().getAccountId());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity preloads the default flow's video.
        waitFor("video preloaded", () -> AdStandIn.EVENTS.contains("GroMore gm_reward_1 reward video loaded"));
        main.findViewById(R.id.view_tab3).performClick();
        waitFor("task list", () -> main.findViewById(R.id.view_task) != null && tasks(main).getChildCount() > 0);

        row(tasks(main), "观看视频").performClick();
        // settle lets any early task report arrive, so the zero below is meaningful.
        settle();
        assertTrue(AdStandIn.EVENTS.contains("GroMore gm_reward_1 reward video shown"));
        assertFalse(AdStandIn.EVENTS.contains("GroMore gm_reward_1 reward verified"));
        assertEquals("task not done while the video plays", 0, watched(user));

        // Advances the paused looper by the video's play time, which ends the video and fires its
        // reward callbacks.
        ShadowLooper.idleMainLooper(AdStandIn.playMillis, TimeUnit.MILLISECONDS);
        int verified = AdStandIn.EVENTS.indexOf("GroMore gm_reward_1 reward verified");
        // The verified event must be logged, and before the closed event; a missing close gives -1
        // and fails the check.
        assertTrue(verified >= 0 && verified < AdStandIn.EVENTS.indexOf("GroMore gm_reward_1 reward video closed"));
        waitFor("task done after the video", () -> watched(user) == 1);
    }

    /** Times the watch_tv task (id 2) was done today, as the server counts. */
    private static int watched(JsonObject user) {
        JsonObject tasks = StandInServer.state().userState(user, "tasks");
        // No entry under "2" means the task has not been done today, which counts as 0;
        // complateNum is the server's key as spelled.
        return tasks.has("2") ? State.num(tasks.getAsJsonObject("2"), "complateNum") : 0;
    }

    private static RecyclerView tasks(MainActivity main) {
        return main.findViewById(R.id.view_task).findViewById(R.id.rv_content);
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (((TextView) child.findViewById(R.id.tv_task_title)).getText().toString().startsWith(title)) {
                return child;
            }
        }
        // Fails the test when no row title starts with the given text.
        throw new AssertionError("no task row " + title);
    }
}
