/*
 * Shared base for the app's dialogs. The constructor runs init, which sets the owner activity and
 * inflates the layout when getLayoutId is nonzero. It then calls the subclass hooks
 * configureWindow, initViews and setupData in that order, so fields set in those hooks are ready
 * before a subclass constructor body runs. About 350 ms later every clickable view in the window
 * without a hook_id tag is passed to ClickTracker.hook. onCreate and onStop mark page start and
 * end with MobclickAgent, onStart and onStop add and remove the dialog as a ResponseDispatcher
 * observer, and dismiss destroys any ad loader before informing the optional DialogCallback.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import cn.lanlelin.adunion.R;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import ad.loader.AdLoader;

import app.dispatch.ResponseDispatcher;

import app.util.statusbar.StatusBarUtils;

import app.lib.quick.base.env.AppEnv;

import lib.base.core.util.common.ClickTracker;
import lib.util.common.DebugLog;

public abstract class BaseDialog extends Dialog implements View.OnClickListener, ResponseDispatcher.Observer, DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    public Context context;

    public AdLoader adLoader;

    public DialogCallback callback;

    public RelativeLayout bannerContainer;

    public FrameLayout expressContainer;

    public BaseDialog(@NonNull Activity ownerActivity) {
        super(ownerActivity);
        getClass().getSimpleName();
        init(ownerActivity);
    }

    public BaseDialog(@NonNull Activity ownerActivity, int themeResId) {
        super(ownerActivity, themeResId);
        getClass().getSimpleName();
        init(ownerActivity);
    }

    public final void init(Activity ownerActivity) {
        this.context = ownerActivity;
        setOwnerActivity(ownerActivity);
        // A subclass returning 0 gets no content view from here.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        configureWindow(getWindow());
        initViews();
        setupData();

        // The delay lets the window's view tree be built before trackClicks walks it, and the walk
        // itself is posted once more to the decor view.
        AppEnv.getHandler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        trackClicksLater(BaseDialog.this);
                    }
                }, 350
        );

        setOnShowListener(this);
        setOnDismissListener(this);
    }


    public static void trackClicksLater(BaseDialog dialog) {
        dialog.trackClicks();
    }

    public final void trackClicks() {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                List<View> touchablePoints = StatusBarUtils.getAllChildViews(getWindow().getDecorView());
                if (touchablePoints == null || touchablePoints.isEmpty()) {
                    return;
                }
                for (View view : touchablePoints) {
                    if (!view.isClickable()) {
                        continue;
                    }
                    // Views that already carry a hook_id tag are left alone; only clickable views
                    // without one are hooked.
                    Object hookId = view.getTag(R.id.hook_id);
                    if (hookId != null) {
                        continue;
                    }
                    ClickTracker.hook(view);
                }
            }
        });
    }

    public abstract void configureWindow(Window window);

    public abstract void initViews();

    public abstract void setupData();

    public abstract int getLayoutId();

    @Override
    public void onClick(View v) {
        //do nothing.
    }

    /**
     * Finds the two ad containers in the current layout and throws IllegalArgumentException when
     * either is absent, so only layouts that declare both may call this. The AdLoader is created
     * once and reused on later calls until onStop clears it.
     */
    public void loadAd(String sceneCode) {
        expressContainer = findViewById(cn.elrefen.taopiapp.R.id.express_container);
        bannerContainer = findViewById(cn.elrefen.taopiapp.R.id.banner_feed_ad_contain);
        if (expressContainer == null || bannerContainer == null) {
            throw new IllegalArgumentException("贴片广告必须得先添加[express_container]和[banner_feed_ad_contain]两个layout");
        }

        if (adLoader == null) {
            adLoader = new AdLoader();
        }
        adLoader.load(getOwnerActivity(), expressContainer, bannerContainer, sceneCode, null);
    }

    public BaseDialog setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onStop() {
        // The loader is destroyed and cleared here, so a later loadAd builds a fresh one.
        if(adLoader != null){
            adLoader.destroy();
            adLoader = null;
        }
        DebugLog.log(this + " onStop");
        MobclickAgent.onPageEnd(getClass().getName());
        ResponseDispatcher.getInstance().removeObserver(this);
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.log(this + " onStart");
        ResponseDispatcher.getInstance().addObserver(this);
    }


    @Override
    public void show() {
        // show does nothing when the context is not an Activity or the activity is finishing, and
        // any exception from showing is swallowed, so callers get no signal that the dialog did
        // not appear.
        if (context != null && context instanceof Activity) {
            try {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    super.show();
                }
            } catch (Exception e) {
                //Ignore
            }
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (callback != null) {
            callback.onShow(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismiss destroys the loader but keeps the reference; onStop is what clears it.
        if (adLoader != null) {
            adLoader.destroy();
        }
        if (callback != null) {
            callback.onDismiss(dialog);
        }
    }

    /**
     * Every method has an empty body, so a caller overrides only the events its dialog fires, such
     * as onConfirm for TipDialog and RewardDialog or onLeftClick and onRightClick for ShareDialog.
     */
    public static abstract class DialogCallback {
        public void onShow(DialogInterface dialog) {

        }
        public void onDismiss(DialogInterface dialog){

        }

        public void onResult(Object... args) {

        }

        public void onCancel() {

        }

        public void onConfirm() {

        }

        public void onSelected(Object... args) {

        }

        public void onLeftClick() {

        }

        public void onRightClick() {

        }

        public void onEvent(Object... args) {

        }
    }
}
