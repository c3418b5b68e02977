/*
 * Common fragment base that, once its activity is created, caches the activity and context, picks
 * a page size from the screen size, and half a second later hooks click tracking onto the
 * clickable views of its layout. A main-looper handler carries that delayed step and is emptied in
 * onDestroy, so a hook still waiting does not run after destruction.
 */
package cn.elrefen.taopiapp.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.elrefen.taopiapp.R;

import app.lib.quick.base.env.AppEnv;
import lib.base.core.util.common.ClickTracker;
import lib.util.common.DebugLog;
import app.util.ScreenUtils;
import app.util.statusbar.StatusBarUtils;

import java.util.List;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public Activity activity;
    public Context context;
    public View rootView;
    public String fragmentId;
    public Handler handler;
    /**
     * Page size used by subclasses; initActivity raises it to 30 on large screens.
     */
    public int loadCount = 10;

    public BaseFragment() {
        super();
        // Taken once at construction; in this class it only appears in the log line written by
        // initActivity.
        fragmentId = toString();
        handler = new Handler(Looper.getMainLooper());
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // rootView is not assigned here; subclasses set it, and until they do this returns null.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 遍历所有可点击且尚未挂钩的子View，挂上点击处理
     */
    public void hookClickListeners() {
        final View root = getView();
        // getView is null before the view exists or after it is destroyed, and then nothing is
        // hooked.
        if (root == null) {
            return;
        }
        AppEnv.getHandler().post(new Runnable() {
            @Override
            public void run() {
                List<View> list = StatusBarUtils.getAllChildViews(root);
                if (!list.isEmpty()) {
                    for (View view : list) {
                        if (view.isClickable()) {
                            // Only views with no hook_id tag are passed to ClickTracker.hook; a
                            // view that already has that tag is left alone.
                            Object tag = view.getTag(R.id.hook_id);
                            if (tag == null) {
                                ClickTracker.hook(view);
                            }
                        }
                    }
                }
            }
        });
    }

    public final void initActivity() {
        activity = getActivity();
        context = getActivity();
        if (ScreenUtils.isLargeScreen(context)) {
            loadCount = 30;
        }
        DebugLog.info(getClass().getName() + "," + fragmentId);

    }

    public void scheduleHook() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hookClickListeners();
            }
        }, 500);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initActivity();
        scheduleHook();
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback, including a scheduleHook run that is still
        // waiting out its 500ms.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
