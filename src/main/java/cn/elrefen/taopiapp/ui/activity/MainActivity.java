/*
 * Hosts the app's main screen, with four tab pages sharing one container under a bottom navigation
 * bar. Each page fragment is created on first use by reflection from its class name and kept in an
 * array that runs parallel to that list of names. Switching tabs hides the current fragment and
 * then adds or shows the chosen one, so each page keeps its state. The created fragments and the
 * selected index are saved with the instance state and reattached when the screen is recreated. A
 * launch intent can pick a tab or open a link, the back key needs two presses to send the task to
 * the background, and bus events trigger reloads of user, sign-in and debris data.
 */
package cn.elrefen.taopiapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.elrefen.taopiapp.R;
import cn.elrefen.taopiapp.data.event.BaseEvent;
import cn.elrefen.taopiapp.data.event.DebrisReloadEvent;
import cn.elrefen.taopiapp.data.event.SignInEvent;
import cn.elrefen.taopiapp.data.event.UserDataEvent;
import cn.elrefen.taopiapp.ui.activity.base.BaseEventActivity;
import cn.elrefen.taopiapp.ui.fragment.DebrisFragment;
import cn.elrefen.taopiapp.ui.fragment.MallFragment;
import cn.elrefen.taopiapp.ui.fragment.MineFragment;
import cn.elrefen.taopiapp.ui.fragment.PosyFragment;
import cn.elrefen.taopiapp.ui.widget.NavigationbarBottom;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

import app.api.AppApi;
import app.common.AppUtils;
import app.common.ResourceSiteTimer;
import app.common.WebPreloader;
import app.web.WebViewUtils;
import ads.util.AdSdkManager;
import modules.common.ads.preload.AdManager;
import app.lib.quick.base.env.AppEnv;
import app.util.statusbar.StatusBarUtils;
import lib.util.common.DebugLog;
import lib.common.base.util.toast.ToastUtil;
import app.debris.DebrisLotteryManager;
import app.signin.action.SignInActions;

public class MainActivity extends BaseEventActivity {
    /**
     * The bar's listener calls selectTab with byUser true, because the bar already shows that tab.
     * Programmatic selections update the bar through setSelectedIndex instead.
     */
    private NavigationbarBottom bottomNavigation;
    /**
     * Fragments by tab index, parallel to pageClassNames. An entry stays null until getFragment
     * creates it or initFragments restores it.
     */
    private Fragment[] fragments;
    /**
     * Fragment currently shown in fl_content_main. switchFragment hides it before showing another
     * one, and returns early when asked for this same fragment.
     */
    private Fragment currentFragment;
    /**
     * Fully qualified fragment class names by tab index. They are used for reflection in
     * getFragment and also as the keys under which fragments are saved in the instance state.
     */
    private String[] pageClassNames;
    /**
     * Index of the selected tab, from 0 to 3, saved as LAST_SELECTED_POSITION.
     */
    private int selectedPosition = 0;

    /**
     * Wall-clock time in milliseconds of the last back press that showed the exit toast; it is 0
     * until the first press.
     */
    private long lastBackPressTime = 0;

    private boolean isDarkMode = false;

    /**
     * 跳转到主页
     *
     * @param cxt
     */
    public static void start(Context cxt) {
        cxt.startActivity(new Intent(cxt, MainActivity.class));
    }

    /**
     * These are shortcuts for startAtTab with fixed indices 0 to 2; index 3 has no shortcut.
     */
    public static void startAtTab0(Context cxt) {
        startAtTab(cxt, 0);
    }

    public static void startAtTab1(Context cxt) {
        startAtTab(cxt, 1);
    }

    public static void startAtTab2(Context cxt) {
        startAtTab(cxt, 2);
    }

    /**
     * 跳转到主页底部tab指定位置
     *
     * @param cxt
     * @param position
     */
    public static void startAtTab(Context cxt, int position) {
        Intent intent = new Intent(cxt, MainActivity.class);
        intent.putExtra("position", position);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought to the
        // top and receives the intent in onNewIntent. Otherwise a new instance reads it in
        // onCreate. In both cases handleIntent ignores positions outside 0 to 3.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        cxt.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // This must run before initFragments, which calls setSelectedIndex on bottomNavigation.
        initBottomNavigation();
        // initFragments needs pageClassNames and fragments; handleIntent then selects the tab the
        // intent asks for, so that tab is not switched back to tab 0. A recreated screen keeps
        // its restored tab: its launch intent was handled when it was first created.
        initFragmentClassNames();
        initFragments(savedInstanceState);
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }

        preloadAds();
        // User data is loaded on every creation, including recreation, and again whenever a
        // UserDataEvent arrives.
        AppApi.loadUserData(activity);

        WebPreloader.warmUp(context);
    }

    /**
     * Besides the ad preloads, this registers the login-expired callback with AppEnv and starts
     * the web preloader with the inherited handler.
     */
    private void preloadAds() {
        // When AppEnv calls onLoginExpired, the login-expired toast is shown and the login screen is
        // opened.
        AppEnv.setLoginExpiredCallback(new AppEnv.LoginExpiredCallback() {
            @Override
            public void onLoginExpired() {
                handleLoginExpired(MainActivity.this);
            }
        });

        WebPreloader.requestAndOpen(activity, handler);
        TTAdSdkUtil.preloadVideo(activity);

        AdManager.preload(activity);
    }

    private static void handleLoginExpired(MainActivity activity) {
        activity.showLoginExpiredTip();
    }

    /**
     * 初始化Fragments
     *
     * @param savedInstances
     */
    private void initFragments(Bundle savedInstances) {
        // On recreation the FragmentManager has already reattached the saved fragments. They are
        // looked up by their class-name keys and all hidden, and only the saved tab is shown, all
        // in one transaction.
        if (savedInstances != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();

            int fragCount = pageClassNames.length;
            // 获取旧Fragment
            for (int i = 0; i < fragCount; i++) {
                // A tab never opened before recreation has no saved entry, so its slot stays null
                // until getFragment creates it.
                fragments[i] = fm.getFragment(savedInstances, pageClassNames[i]);
                if (fragments[i] != null) {
                    trans.hide(fragments[i]);
                }
            }

            // getInt returns 0 when the key is missing, so the first tab is used.
            selectedPosition = savedInstances.getInt("LAST_SELECTED_POSITION");
            currentFragment = fragments[selectedPosition];
            if (currentFragment != null) {
                trans.show(currentFragment);
            }
            trans.commit();
            bottomNavigation.setSelectedIndex(selectedPosition);

            updateStatusBarStyle(selectedPosition);

        } else {
            selectedPosition = 0;

            // 获取Fragment
            fragments[0] = getFragment(0);
            // 添加新Fragment
            switchFragment(fragments[selectedPosition]);

            bottomNavigation.setSelectedIndex(selectedPosition);
            // Tab 0 is already current here, so switchFragment returns at once. The call still
            // sets the status bar and starts the resource-site countdown for tab 0.
            selectTab(0, false);
        }

    }

    /**
     * 获取指定下标的Fragment对象
     *
     * @param pos
     * @return
     */
    public Fragment getFragment(int pos) {
        // Returns the cached fragment, or creates one with the class's no-argument constructor and
        // caches it. If reflection fails, the exception is only logged and null is returned, and
        // the slot stays empty so a later call tries again.
        Fragment fragment = fragments[pos];
        if (fragment == null) {
            try {
                fragment = (Fragment) Class.forName(pageClassNames[pos]).newInstance();
                fragments[pos] = fragment;
            } catch (InstantiationException e) {
                DebugLog.logException(e);
            } catch (IllegalAccessException e) {
                DebugLog.logException(e);
            } catch (ClassNotFoundException e) {
                DebugLog.logException(e);
            }
        }
        return fragment;
    }

    private void initFragmentClassNames() {
        // Only the first call builds the arrays, so the repeat call from handleIntent keeps the
        // fragments already created. The order fixes the tab indices: 0 Mall, 1 Posy, 2 Debris, 3
        // Mine.
        if (pageClassNames == null) {
            pageClassNames = new String[]{
                    MallFragment.class.getName(),
                    PosyFragment.class.getName(),
                    DebrisFragment.class.getName(),
                    MineFragment.class.getName()
            };
            fragments = new Fragment[pageClassNames.length];
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // initFragments reads this back to choose which restored fragment to show.
        outState.putInt("LAST_SELECTED_POSITION", selectedPosition);
        super.onSaveInstanceState(outState);

        FragmentManager fm = getSupportFragmentManager();
        int count = pageClassNames.length;
        // 保存所有已切换过的Fragment状态
        for (int i = 0; i < count; i++) {
            // Tabs never opened have no fragment and no key; initFragments treats them as null.
            if (fragments[i] != null) {
                fm.putFragment(outState, pageClassNames[i], fragments[i]);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This is reached when startAtTab brings an existing instance to the top. The requested
        // tab is selected, and the link is opened if there is one.
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These static flags are shared with WebPreloader and AdSdkManager. They are set while
        // this screen is resumed and cleared only when it is destroyed, not when it pauses.
        WebPreloader.x5Initialized = true;
        AdSdkManager.adLogEnabled = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebPreloader.x5Initialized = false;
        AdSdkManager.adLogEnabled = false;
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // Each bus event type triggers one reload; other BaseEvent types are ignored.
        if (event instanceof UserDataEvent) {
            AppApi.loadUserData(activity);

        } else if (event instanceof SignInEvent) {
            SignInActions.loadSignInConfig();

        } else if (event instanceof DebrisReloadEvent) {
            DebrisLotteryManager.fetchDrawConfig();
        }
    }

    /**
     * 简单跳转处理
     *
     * @param intent
     */
    private void handleIntent(Intent intent) {
        // This makes sure pageClassNames exists, since the range check below reads its length.
        initFragmentClassNames();

        if (intent == null) {
            return;
        }

        // A non-empty clickLinkUrl opens a web page on top. It is independent of the tab extra, so
        // one intent can do both.
        String url = intent.getStringExtra("clickLinkUrl");
        if (!TextUtils.isEmpty(url)) {
            WebViewUtils.openWebViewActivity(context, url);
        }

        // hasExtra is checked first, so an intent without a position leaves the current tab as it
        // is instead of switching to the default 0. Valid values are 0 to 3; a value such as 5 is
        // ignored.
        boolean hasPosition = intent.hasExtra("position");
        if (hasPosition) {
            int position = intent.getIntExtra("position", 0);
            if (position >= 0 && position < pageClassNames.length) {
                selectTab(position, false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back dispatches and the hardware back key both go through the same two-press check.
        exitOnBackPress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the key-down here sends the hardware back key through exitOnBackPress.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitOnBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 两次返回退出
     */
    private void exitOnBackPress() {
        // A press within 2000 ms of the last toasted press moves the task to the background
        // without finishing the activity; otherwise the time is stored and the toast is shown.
        // Example: presses at 10000 and 11500 ms move the task back, while presses at 10000 and
        // 12500 ms show the toast again and make 12500 the new reference.
        long curTime = System.currentTimeMillis();
        if (curTime - lastBackPressTime <= 2000) {
            moveTaskToBack(false);

        } else {
            lastBackPressTime = curTime;
            ToastUtil.show("再按一次退出程序");
        }
    }

    private void initBottomNavigation() {
        StatusBarUtils.init(activity);

        bottomNavigation = findViewById(R.id.tab_bottom);
        // Four tab views and four selector drawables, matched by index to the four fragment
        // classes; the third array is empty.
        bottomNavigation.setup(new int[]{R.id.view_tab1, R.id.view_tab2,
                        R.id.view_tab3, R.id.view_tab4},
                new int[]{R.drawable.tab_bottom_001_selector,
                        R.drawable.tab_bottom_002_selector,
                        R.drawable.tab_bottom_003_selector,
                        R.drawable.tab_bottom_004_selector},
                new int[0]);
        bottomNavigation.setDelegate(new NavigationbarBottom.OnTabChangeListener() {
            @Override
            public void onTabReselected(int position) {
            }

            @Override
            public void onTabSelected(int position) {
                switchTab(MainActivity.this, position, true);
            }
        });
    }

    private static void switchTab(MainActivity activity, int position, boolean byUser) {
        activity.selectTab(position, byUser);
    }

    /**
     * Records the tab, styles the status bar, shows the fragment (creating it if needed) and
     * starts the resource-site countdown. Only programmatic calls, where byUser is false, move the
     * bar's selection.
     */
    private void selectTab(int position, boolean byUser) {
        selectedPosition = position;
        updateStatusBarStyle(selectedPosition);
        // 如果存在，就切换到指定的Fragment
        switchFragment(getFragment(selectedPosition));
        if (!byUser) {
            bottomNavigation.setSelectedIndex(selectedPosition);
        }

        // 启动资源位倒计时定时器
        int resSiteId = 2;
        // The site id is 3 × position + 2, giving 0→2, 1→5, 2→8 and 3→11. default shares case 0,
        // so any other position also uses 2.
        switch (position) {
            default:
            case 0:
                resSiteId = 2;
                break;

            case 1:
                resSiteId = 5;
                break;

            case 2:
                resSiteId = 8;
                break;

            case 3:
                resSiteId = 11;
                break;
        }
        ResourceSiteTimer.getInstance().startCountdown(activity, resSiteId);
    }

    private void updateStatusBarStyle(int position) {
        DebugLog.debug(String.format("posotion:%s isDark%s", position, isDarkMode));

        // Position -1 clears the flag. For positions 0 to 3, StatusBarUtils is called only while
        // the flag is false, and then the flag is set, so later tab switches skip the call. Other
        // positions change nothing.
        if (position == -1) {
            if (isDarkMode) {
                StatusBarUtils.setDarkMode(false, activity);
                isDarkMode = false;
            }
        } else if ((position == 0
                || position == 1
                || position == 2
                || position == 3)
                && !isDarkMode) {
            StatusBarUtils.setDarkMode(false, activity);
            isDarkMode = true;
        }
    }

    public synchronized void switchFragment(Fragment fragment) {
        // Asking for the fragment already shown does nothing, which also prevents adding it twice.
        if (currentFragment == fragment) {
            return;
        }

        // A fragment is added to fl_content_main the first time it is shown, and after that only
        // hide and show are used, so fragments are never removed and keep their views.
        // commitAllowingStateLoss lets this run after the state has been saved, for example from
        // onNewIntent, where commit would throw. Such a change may be lost if the activity is then
        // recreated.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        if (!fragment.isAdded() && !fragment.isVisible() && !fragment.isRemoving()) {
            if (currentFragment == null) {
                transaction.add(R.id.fl_content_main, fragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).add(R.id.fl_content_main, fragment).commitAllowingStateLoss();
            }
        } else {
            transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
        }

        currentFragment = fragment;
    }

    /**
     * This runs through the AppEnv login-expired callback set in preloadAds.
     */
    private void showLoginExpiredTip() {
        ToastUtil.show("您未登录或登录过期，请重新登录");
        AppUtils.startLogin(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
