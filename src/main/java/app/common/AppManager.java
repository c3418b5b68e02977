/*
 * Keeps a list of the live activities so the whole app can be closed in one call. It is registered
 * as lifecycle callbacks by AppEnv.setup, which fills the list on create and empties it on
 * destroy. exitApp works from a snapshot of that list.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: Activity栈管理，AppEnv.setup时注册
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Eagerly created singleton, so the same list is shared by every caller and by the lifecycle
     * callbacks.
     */
    private static final AppManager instance = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    /**
     * 退出应用：关闭所有页面
     */
    public void exitApp() {
        // Iterates over a snapshot and clears the real list first, so onActivityDestroyed removes
        // from an already empty list instead of touching the list being looped over.
        List<Activity> copy = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : copy) {
            // Skips activities already closing so finish is not requested twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Added in creation order; nothing stops the same activity from being added again.
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Matches by identity through Activity's default equals.
        activities.remove(activity);
    }
}
