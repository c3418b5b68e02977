/*
 * Builds its whole UI in code. onCreate calls addSection once per network code, passing six slot
 * ids indexed by action; each section adds a title, a row of buttons and a container. A click
 * calls run, which builds a one-off flow for a splash and otherwise calls the AdFlowManager method
 * named after the league and the action. The lifecycle methods forward resume, pause and destroy
 * to the same manager.
 */
package cn.lanlelin.adunion.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ad.loader.SplashAd;
import ads.splash.SplashListener;
import ads.util.AdFlowManager;
import ads.util.AdUtils;
import cn.lanlelin.adunion.data.AdFlowVo;
import lib.common.base.util.toast.ToastUtil;

/**
 * Debug screen that runs each network's ads with the slot ids set on the static fields before
 * start (TestActivity): per network a row of buttons (full-screen video, reward video,
 * interstitial, banner, feed, splash) and a container for the banner, feed and splash. Pangle's
 * ids serve both Pangle (league 1) and the GroMore mediation (league 6). Slot order: tt/gdt 1 full
 * video, 2 reward video, 3 interstitial, 4 banner, 5 feed, 6 splash; ks 1 full video, 2 reward
 * video, 3 interstitial, 4 feed.
 */
public class AdTestActivity extends AppCompatActivity {
    /**
     * The slot ids are static, so they must be set before start is called and keep their values
     * across launches of the screen.
     */
    public static String ttFirstSlotId;
    public static String ttSecondSlotId;
    public static String ttThirdSlotId;
    public static String ttFourthSlotId;
    public static String ttFifthSlotId;
    public static String ttSixthSlotId;

    public static String gdtFirstSlotId;
    public static String gdtSecondSlotId;
    public static String gdtThirdSlotId;
    public static String gdtFourthSlotId;
    public static String gdtFifthSlotId;
    public static String gdtSixthSlotId;

    public static String ksFirstSlotId;
    public static String ksSecondSlotId;
    public static String ksThirdSlotId;
    public static String ksFourthSlotId;

    /**
     * The same position id is passed to every load on this screen.
     */
    private static final String POS_ID = "ad_test";
    /**
     * The action codes double as indexes into ACTIONS and into each section's slot array, so their
     * order must match both.
     */
    private static final int FULL_VIDEO = 0, REWARD_VIDEO = 1, INTERSTITIAL = 2, BANNER = 3, FEED = 4, SPLASH = 5;
    private static final String[] ACTIONS = {"全屏视频", "激励视频", "插屏", "Banner", "信息流", "开屏"};

    /**
     * One manager reference serves every button and every lifecycle call.
     */
    private final AdFlowManager manager = AdFlowManager.getInstance();

    public static void start(Context context) {
        Intent intent = new Intent(context, AdTestActivity.class);
        // Starting an Activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The same array feeds leagues 1 and 6, so those two sections offer identical buttons on
        // the same slots.
        String[] tt = {ttFirstSlotId, ttSecondSlotId, ttThirdSlotId, ttFourthSlotId, ttFifthSlotId, ttSixthSlotId};
        addSection(root, 1, tt);
        addSection(root, 6, tt);
        addSection(root, 2, new String[]{gdtFirstSlotId, gdtSecondSlotId, gdtThirdSlotId, gdtFourthSlotId,
                gdtFifthSlotId, gdtSixthSlotId});
        // The four ids are placed by action: ksFourthSlotId goes to index 4 (FEED), and the nulls
        // at BANNER and SPLASH leave those two buttons out.
        addSection(root, 7, new String[]{ksFirstSlotId, ksSecondSlotId, ksThirdSlotId, null, ksFourthSlotId, null});
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        setContentView(scrollView);
    }

    /** slotIds by action; a null id leaves its button out. */
    private void addSection(LinearLayout root, final int leagueType, String[] slotIds) {
        TextView title = new TextView(this);
        title.setText(AdUtils.getPlatformName(leagueType));
        title.setPadding(24, 24, 24, 8);
        root.addView(title);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons);
        final FrameLayout container = new FrameLayout(this);
        // Gives each section's container its own id, distinct from the other sections' containers.
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The index is the action code itself, so skipping a null keeps every remaining button on
        // its proper action.
        for (int i = 0; i < slotIds.length; i++) {
            if (slotIds[i] == null) {
                continue;
            }
            final int action = i;
            final String slotId = slotIds[i];
            Button button = new Button(this);
            button.setText(ACTIONS[i]);
            // The tag holds league and action, for example "7:4" for the feed button of section 7.
            button.setTag(leagueType + ":" + i);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A runtime exception from a load becomes a toast naming the action
                        // instead of crashing the screen.
                        run(leagueType, action, slotId, container);
                    } catch (RuntimeException e) {
                        // e.g. a Kuaishou slot id that is not a number
                        ToastUtil.show(ACTIONS[action] + ": " + e);
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly among the buttons actually built;
            // four buttons get a quarter each.
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void run(int leagueType, int action, String slotId, final FrameLayout container) {
        // Splash is handled the same way for every league: a flow is built by hand with adType 1
        // and the section's league and slot, then given to SplashAd with the section's container,
        // so the switch is never reached for SPLASH.
        if (action == SPLASH) {
            AdFlowVo flow = new AdFlowVo();
            flow.adType = 1;
            flow.leagueType = leagueType;
            flow.leagueCodeId = slotId;
            new SplashAd().load(this, null, flow, POS_ID, container, new SplashListener() {
                @Override
                public void onADDismissed() {
                    // Clearing the container on dismiss frees its space for the next test.
                    container.removeAllViews();
                }

                @Override
                public void onError(int code, String msg) {
                    ToastUtil.show("开屏广告失败: " + msg);
                }
            });
            return;
        }
        // Each league has its own manager methods; an unknown league does nothing.
        switch (leagueType) {
            case 1:
                if (action == FULL_VIDEO) manager.loadFullVideoLeague1(this, POS_ID, slotId);
                else if (action == REWARD_VIDEO) manager.loadRewardLeague1(this, POS_ID, slotId);
                else if (action == INTERSTITIAL) manager.showInterstitialLeague1(this, POS_ID, slotId);
                else if (action == BANNER) manager.showBannerLeague1(this, container, POS_ID, slotId);
                else if (action == FEED) manager.showFeedLeague1(this, container, POS_ID, slotId);
                break;
            case 2:
                if (action == FULL_VIDEO) manager.loadFullVideoLeague2(this, POS_ID, slotId);
                else if (action == REWARD_VIDEO) manager.loadRewardLeague2(this, POS_ID, slotId);
                else if (action == INTERSTITIAL) manager.showInterstitialLeague2(this, POS_ID, slotId);
                else if (action == BANNER) manager.showBannerLeague2(this, container, POS_ID, slotId);
                else if (action == FEED) manager.showFeedLeague2(this, container, POS_ID, slotId);
                break;
            case 6:
                if (action == FULL_VIDEO) manager.loadFullVideoLeague6(this, POS_ID, slotId);
                else if (action == REWARD_VIDEO) manager.loadRewardLeague6(this, POS_ID, slotId);
                else if (action == INTERSTITIAL) manager.showInterstitialLeague6(this, POS_ID, slotId);
                else if (action == BANNER) manager.showBannerLeague6(this, container, POS_ID, slotId);
                else if (action == FEED) manager.showFeedLeague6(this, container, POS_ID, slotId);
                break;
            case 7:
                if (action == FULL_VIDEO) manager.loadFullVideoLeague7(this, POS_ID, slotId);
                else if (action == REWARD_VIDEO) manager.loadRewardLeague7(this, POS_ID, slotId);
                else if (action == INTERSTITIAL) manager.showInterstitialLeague7(this, POS_ID, slotId);
                else if (action == BANNER) manager.showBannerLeague7(this, container, POS_ID, slotId);
                else if (action == FEED) manager.showFeedLeague7(this, container, POS_ID, slotId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager hears of resume after super, and of pause and destroy before super, so it
        // always acts while the Activity is still in its current state.
        manager.resume();
    }

    @Override
    protected void onPause() {
        manager.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        manager.destroy();
        super.onDestroy();
    }
}
