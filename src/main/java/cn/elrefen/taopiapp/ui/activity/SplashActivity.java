/*
 * Runs the launch sequence. onCreate sets the layout and asks for privacy consent, and consent
 * starts showSplashAd. Any end of the ad, dismissed or failed, calls startMain, which opens
 * MainActivity and finishes this screen. mainStarted is the only state shared by those callbacks
 * and keeps the hand-off to a single run.
 */
package cn.elrefen.taopiapp.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.ui.activity.base.BaseActivity;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;

import ads.splash.SplashListener;
import ads.splash.TtSplashAdapter;
import app.base.core.callback.ResponseCallback;
import app.util.H5UrlUtils;
import app.util.privacy.PrivacyHelper;

/**
 * 启动页: the privacy consent first, then the splash ad, then the home screen.
 */
public class SplashActivity extends BaseActivity {
    /**
     * Pangle splash slot of the app.
     */
    public static final String SPLASH_CODE_ID = "TT_SPLASH_SLOT_ID";
    public static final String PRIVACY_SCENE_ID = "privacy_main";

    private FrameLayout adContainer;
    private boolean mainStarted;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersive(true);
        setContentView(R.layout.activity_splash);
        // adContainer must be found here, before the consent callback hands it to the ad loader.
        adContainer = findViewById(R.id.splash_ad_container);

        // Without consent nothing goes on: the dialog itself offers reading again or leaving the app.
        PrivacyHelper.requestPrivacyConsent(activity, PRIVACY_SCENE_ID,
                H5UrlUtils.getPrivacyStatementUrl(), H5UrlUtils.getUserAgreementUrl(),
                new ResponseCallback() {
                    @Override
                    public void onSuccessResponse(Object result) {
                        showSplashAd();
                    }

                    // Without consent, neither the ad nor the home screen is ever reached, and
                    // this screen stays.
                    @Override
                    public void onErrorResponse(ResponseBean bean) {
                    }
                });
    }

    private void showSplashAd() {
        // SPLASH_CODE_ID fills both id arguments of loadSplash.
        new TtSplashAdapter().loadSplash(activity, null, SPLASH_CODE_ID, SPLASH_CODE_ID, adContainer,
                new SplashListener() {
                    @Override
                    public void onADDismissed() {
                        startMain();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // No ad to show: go straight on.
                        startMain();
                    }
                });
    }

    /**
     * Both the skip and the end of the countdown report a dismissal, so this runs once only.
     */
    private void startMain() {
        // isFinishing also blocks a start once the screen is already closing, for example after
        // the user backed out during the ad.
        if (mainStarted || isFinishing()) {
            return;
        }
        mainStarted = true;
        MainActivity.start(context);
        finish();
    }
}
