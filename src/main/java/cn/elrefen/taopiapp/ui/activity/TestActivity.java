/*
 * Debug screen with buttons that open dialogs, other feature screens, the ad test screen and web
 * pages, plus one button that toggles a local ad switch. The switch value is stored in UserPrefs
 * and mirrored in the static AdSdkManager.debugEnabled. After each toggle the button label is
 * rewritten from the stored value. All buttons share one onClick, which passes unknown ids, such
 * as the back arrow, to the base class.
 */
package cn.elrefen.taopiapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.lanlelin.adunion.ui.activity.AdTestActivity;
import cn.lanlelin.collect.cards.ui.activity.CollectCardsActivity;
import cn.lanlelin.truntables.ui.activity.TurntableActivity;
import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.base.BaseActivity;
import cn.third.web.WebViewActivity;

import app.common.UserPrefs;
import app.dialog.RookieGuideDialog;
import app.dialog.TipDialog;
import ads.util.AdSdkManager;
import app.lib.quick.base.env.AppEnv;
import app.web.WebViewUtils;

public class TestActivity extends BaseActivity {
    private Button switchButton;

    public static void start(Context cxt) {
        cxt.startActivity(new Intent(cxt, TestActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersive(true);
        setContentView(R.layout.activity_test);

        switchButton = findViewById(R.id.btn_ad_switch);
        // The label shows the stored switch value when the screen opens.
        if (isLocalAdEnabled()) {
            switchButton.setText("本地广告开关：开");

        } else {
            switchButton.setText("本地广告开关：关");
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        // Each id listed here needs a case in onClick; an id without one falls through to
        // super.onClick.
        for (int id : new int[]{R.id.btn_dialog, R.id.btn_ad_switch, R.id.btn_collect_cards, R.id.btn_rookie_gift,
                R.id.btn_turntable, R.id.btn_ads, R.id.btn_web, R.id.btn_web_test}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private boolean isLocalAdEnabled() {
        // Reads the stored switch, passing the current AdSdkManager.debugEnabled as the argument.
        return UserPrefs.getLocalAdEnabled(AdSdkManager.debugEnabled);
    }

    private void setLocalAdEnabled(boolean enabled) {
        // Updates the static flag and the stored value together so the two agree for this process.
        AdSdkManager.debugEnabled = enabled;
        UserPrefs.setLocalAdEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog: {
                TipDialog tipDialog = new TipDialog(activity, "banner_default_ad");
                tipDialog.setContent(AppEnv.getString(R.string.app_name));
                tipDialog.setConfirmText(null);
                tipDialog.show();
            }
            break;

            case R.id.btn_ad_switch: {
                // The value is read back after writing, so the label shows what was stored.
                setLocalAdEnabled(!isLocalAdEnabled());

                if (isLocalAdEnabled()) {
                    switchButton.setText("本地广告开关：开");

                } else {
                    switchButton.setText("本地广告开关：关");
                }
            }
            break;

            case R.id.btn_collect_cards: {
                CollectCardsActivity.start(context);
            }
            break;

            case R.id.btn_rookie_gift: {
                RookieGuideDialog dialog = new RookieGuideDialog(activity);
                dialog.show();
            }
            break;

            case R.id.btn_turntable: {
                TurntableActivity.start(context);
            }
            break;

            case R.id.btn_ads: {
                // The static slot ids on AdTestActivity are assigned before it starts, replacing
                // any earlier values.
                AdTestActivity.ttFirstSlotId = "TT_SLOT_ID_1";
                AdTestActivity.ttSecondSlotId = "TT_SLOT_ID_2";
                AdTestActivity.ttThirdSlotId = "TT_SLOT_ID_3";
                AdTestActivity.ttFourthSlotId = "TT_SLOT_ID_4";
                AdTestActivity.ttFifthSlotId = "TT_SLOT_ID_5";
                AdTestActivity.ttSixthSlotId = "TT_SLOT_ID_6";

                AdTestActivity.gdtFirstSlotId = "GDT_SLOT_ID_1";
                AdTestActivity.gdtSecondSlotId = "GDT_SLOT_ID_2";
                AdTestActivity.gdtThirdSlotId = "GDT_SLOT_ID_3";
                AdTestActivity.gdtFourthSlotId = "GDT_SLOT_ID_4";
                AdTestActivity.gdtFifthSlotId = "GDT_SLOT_ID_5";
                AdTestActivity.gdtSixthSlotId = "";

                AdTestActivity.ksFirstSlotId = "KS_SLOT_ID_1";
                AdTestActivity.ksSecondSlotId = "KS_SLOT_ID_2";
                AdTestActivity.ksThirdSlotId = "KS_SLOT_ID_3";
                AdTestActivity.ksFourthSlotId = "";
                AdTestActivity.start(context);
            }
            break;

            case R.id.btn_web: {
                WebViewUtils.openWebViewActivity(context, "http://web.test.example/test/index.html");
            }
            break;

            case R.id.btn_web_test: {
                // Opens a bundled asset page directly in WebViewActivity, unlike btn_web, which
                // goes through WebViewUtils.
                WebViewActivity.start(context, "file:///android_asset/js-call-native.html");
            }
            break;

            // The back arrow and any other id reach the base handler.
            default:
                super.onClick(v);
                break;
        }
    }
}
