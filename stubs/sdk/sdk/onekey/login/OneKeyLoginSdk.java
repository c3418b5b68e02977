/*
 * Stand-in for the carrier one-key phone login SDK (sdk.onekey.login): it plays the carrier's
 * part, shows a plain auth page on the current Activity and hands out a fresh token on "login".
 */
package sdk.onekey.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.chinatelecom.account.api.CtAuth;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import sdk.onekey.login.config.AuthConfig;
import sdk.onekey.login.listener.AuthPageResultListener;
import sdk.onekey.login.listener.LoginResultListener;
import sdk.onekey.login.listener.OneKeyInitListener;
import sdk.onekey.login.listener.PrefetchListener;

/**
 * Result codes: 1000 page shown / token got, 1011 the user left the page, 1022 init or prefetch
 * done, 1001 bad app id, 1002 not initialised, 1003 no Activity to show the page on. Results are
 * JSON: {"innerDesc": text} or, for a token, {"token": token}.
 */
public class OneKeyLoginSdk {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_CANCEL = 1011;
    public static final int CODE_READY = 1022;
    public static final int CODE_BAD_APP_ID = 1001;
    public static final int CODE_NOT_INIT = 1002;
    public static final int CODE_NO_PAGE_HOST = 1003;

    private static final OneKeyLoginSdk INSTANCE = new OneKeyLoginSdk();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appId;
    private Activity currentActivity;
    private AuthConfig authConfig = new AuthConfig();
    private AuthPageResultListener pageListener;
    private LoginResultListener loginListener;
    private Dialog authPage;

    public static OneKeyLoginSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the app id and starts following the app's resumed Activity, which hosts the page.
     */
    public void init(Context context, String appId, final OneKeyInitListener listener) {
        // Any non-blank app id is accepted and the answer is posted with no network call, whereas
        // the real SDK checks the app id with its server during init.
        if (appId == null || appId.trim().isEmpty()) {
            answerInit(listener, CODE_BAD_APP_ID, "appId为空");
            return;
        }
        Context app = context.getApplicationContext();
        CtAuth.mContext = app;
        if (this.appId == null && app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new ActivityTracker());
        }
        this.appId = appId;
        answerInit(listener, CODE_READY, "初始化成功");
    }

    private void answerInit(final OneKeyInitListener listener, final int code, final String desc) {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitResult(code, describe(desc));
            }
        });
    }

    public void prefetchNumber(final PrefetchListener listener) {
        // Prefetch only checks that init has run and fetches nothing, answering 1022 or 1002,
        // whereas the real SDK asks the carrier network for the device's number here.
        final boolean ready = appId != null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPrefetchResult(ready ? CODE_READY : CODE_NOT_INIT,
                            describe(ready ? "预取号成功" : "SDK未初始化"));
                }
            }
        });
    }

    public void setAuthConfig(AuthConfig config) {
        authConfig = config == null ? new AuthConfig() : config;
    }

    /**
     * Shows the auth page. pageListener hears whether it opened; loginListener hears the token
     * (1000) or that the user left (1011). With finishOnResult the page closes itself after a
     * token; otherwise the app closes it with finishAuthPage().
     */
    public void openLoginAuth(final boolean finishOnResult, AuthPageResultListener pageListener,
                              LoginResultListener loginListener) {
        this.pageListener = pageListener;
        this.loginListener = loginListener;
        final int code;
        final String desc;
        if (appId == null) {
            code = CODE_NOT_INIT;
            desc = "SDK未初始化";
        } else if (currentActivity == null || currentActivity.isFinishing()) {
            code = CODE_NO_PAGE_HOST;
            desc = "没有可显示授权页的页面";
        } else {
            finishAuthPage();
            authPage = buildPage(currentActivity, authConfig, finishOnResult);
            authPage.show();
            code = CODE_SUCCESS;
            desc = "拉起授权页成功";
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                AuthPageResultListener listener = OneKeyLoginSdk.this.pageListener;
                if (listener != null) {
                    listener.onAuthPageResult(code, describe(desc));
                }
            }
        });
    }

    public void finishAuthPage() {
        if (authPage != null) {
            Dialog page = authPage;
            authPage = null;
            page.setOnCancelListener(null);
            if (page.isShowing()) {
                page.dismiss();
            }
        }
    }

    public void removeAllListeners() {
        pageListener = null;
        loginListener = null;
    }

    private void answerLogin(int code, String result) {
        LoginResultListener listener = loginListener;
        if (listener != null) {
            listener.onLoginResult(code, result);
        }
    }

    private Dialog buildPage(final Activity activity, final AuthConfig config, final boolean finishOnResult) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        RelativeLayout root = new RelativeLayout(activity);
        if (config.background != null) {
            root.setBackground(config.background);
        } else {
            root.setBackgroundColor(Color.WHITE);
        }
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(column, new RelativeLayout.LayoutParams(-1, -1));

        // navigation bar: return icon and title
        RelativeLayout nav = new RelativeLayout(activity);
        nav.setBackgroundColor(config.navColor);
        column.addView(nav, new LinearLayout.LayoutParams(-1, dp(activity, 48)));
        ImageView back = new ImageView(activity);
        back.setImageDrawable(config.navReturnImage);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                size(activity, config.navReturnWidth, 24), size(activity, config.navReturnHeight, 24));
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.leftMargin = dp(activity, 12);
        nav.addView(back, backParams);
        TextView title = text(activity, config.navTitle, config.navTextColor, config.navTextSize);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        nav.addView(title, titleParams);

        if (!config.logoHidden && config.logo != null) {
            ImageView logo = new ImageView(activity);
            logo.setImageDrawable(config.logo);
            LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
                    size(activity, config.logoWidth, 80), size(activity, config.logoHeight, 80));
            logoParams.topMargin = dp(activity, 40);
            column.addView(logo, logoParams);
        }
        // This line always shows fixed text, whereas the real auth page shows the device's masked
        // phone number got by prefetch.
        TextView number = text(activity, "本机号码一键登录", config.numberColor, config.numberSize);
        LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(-2, -2);
        numberParams.topMargin = dp(activity, 24);
        column.addView(number, numberParams);

        TextView login = text(activity, config.loginText == null ? "一键登录" : config.loginText, config.loginTextColor,
                config.loginTextSize);
        login.setGravity(Gravity.CENTER);
        if (config.loginBackground != null) {
            login.setBackground(config.loginBackground);
        }
        LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(
                config.loginWidth > 0 ? dp(activity, config.loginWidth) : -1, size(activity, config.loginHeight, 45));
        loginParams.topMargin = dp(activity, 24);
        column.addView(login, loginParams);

        // privacy line: tick box and the sentence with both item names
        LinearLayout privacy = new LinearLayout(activity);
        privacy.setGravity(Gravity.CENTER_VERTICAL);
        final ImageView check = new ImageView(activity);
        check.setImageDrawable(config.uncheckedImage);
        privacy.addView(check, new LinearLayout.LayoutParams(size(activity, config.checkWidth, 20),
                size(activity, config.checkHeight, 20)));
        // The privacy item names are plain text, since privacyUrl1, privacyUrl2 and
        // privacyItemColor are never read, so tapping a name opens nothing, unlike the real page,
        // which links each item to its URL.
        privacy.addView(text(activity, privacySentence(config), config.privacyBaseColor, config.privacyTextSize));
        LinearLayout.LayoutParams privacyParams = new LinearLayout.LayoutParams(-2, -2);
        privacyParams.topMargin = dp(activity, 16);
        column.addView(privacy, privacyParams);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                check.setImageDrawable(v.isSelected() ? config.checkedImage : config.uncheckedImage);
            }
        });

        addOwnView(root, config.customView);
        addOwnView(root, config.loadingView);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!check.isSelected()) {
                    Toast.makeText(activity, "请先阅读并勾选协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (config.loadingView != null) {
                    config.loadingView.setVisibility(View.VISIBLE);
                }
                // the carrier answers with a token that is good for one use
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (config.loadingView != null) {
                            config.loadingView.setVisibility(View.GONE);
                        }
                        // The token is a random UUID with its dashes removed, made on the device
                        // with no carrier call, whereas the real SDK returns a token the carrier
                        // issued for the current number.
                        String token = UUID.randomUUID().toString().replace("-", "");
                        String result;
                        try {
                            result = new JSONObject().put("token", token).toString();
                        } catch (JSONException e) {
                            result = "{}";
                        }
                        if (finishOnResult) {
                            finishAuthPage();
                        }
                        answerLogin(CODE_SUCCESS, result);
                    }
                });
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface d) {
                authPage = null;
                answerLogin(CODE_CANCEL, describe("用户取消登录"));
            }
        });
        dialog.setContentView(root);
        // Only enterAnim is played, on the page's root view, and exitAnim is never read, so
        // closing the page has no animation, unlike the real SDK.
        int anim = config.enterAnim == null ? 0
                : activity.getResources().getIdentifier(config.enterAnim, "anim", activity.getPackageName());
        if (anim != 0) {
            root.startAnimation(AnimationUtils.loadAnimation(activity, anim));
        }
        return dialog;
    }

    private static void addOwnView(ViewGroup root, View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        root.addView(view);
    }

    private static String privacySentence(AuthConfig config) {
        String[] pieces = config.privacyPieces != null ? config.privacyPieces : new String[]{"同意", "和", "", "", ""};
        StringBuilder sb = new StringBuilder(pieces[0]);
        sb.append(config.privacyName1 == null ? "" : config.privacyName1).append(pieces[1]);
        sb.append(config.privacyName2 == null ? "" : config.privacyName2);
        for (int i = 2; i < pieces.length; i++) {
            sb.append(pieces[i] == null ? "" : pieces[i]);
        }
        return sb.toString();
    }

    private static TextView text(Context context, String text, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        if (color != 0) {
            view.setTextColor(color);
        }
        if (sizeSp > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
        return view;
    }

    private static int size(Context context, int valueDp, int defaultDp) {
        return dp(context, valueDp > 0 ? valueDp : defaultDp);
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static String describe(String desc) {
        try {
            return new JSONObject().put("innerDesc", desc).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
