/*
 * Keeps the toString tags of activities and fragments that are still alive, so a request answer
 * can be dropped when its page is gone. It is registered for activity lifecycle events in
 * RequestConfig, and on each activity's creation it also hooks itself into that activity's
 * fragment manager. Tags are added on create or attach and removed on destroy; isRegistered is the
 * check made before delivering an answer.
 */
package app.lib.quick.base.env;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Tags of the pages that are alive. A request is tagged with its page's toString(); the answer of
 * a request whose page is gone is dropped (app.common.ResponseCallback). Activities and their
 * fragments register on create and unregister on destroy through the lifecycle callbacks.
 */
public class TagRegistry extends FragmentManager.FragmentLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Lazily created; getInstance is synchronized so only one registry exists.
     */
    private static TagRegistry instance;

    /**
     * Synchronized because pages register on the main thread while answers may be checked from
     * other threads.
     */
    private final Set<String> tags = Collections.synchronizedSet(new HashSet<String>());

    public static synchronized TagRegistry getInstance() {
        if (instance == null) {
            instance = new TagRegistry();
        }
        return instance;
    }

    public void register(String tag) {
        // Null tags are ignored, and isRegistered returns false for null, so an untagged request
        // never counts as alive.
        if (tag != null) {
            tags.add(tag);
        }
    }

    public void unregister(String tag) {
        tags.remove(tag);
    }

    public boolean isRegistered(String tag) {
        return tag != null && tags.contains(tag);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Registers the activity and then its fragments; passing true to the fragment callbacks
        // also covers child fragments.
        register(activity.toString());
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this, true);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Fragment callbacks are not unregistered; the fragment manager ends with the activity.
        unregister(activity.toString());
    }

    @Override
    public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
        // Both attach and create register the same tag; the set keeps one entry, so a second add
        // changes nothing.
        register(f.toString());
    }

    @Override
    public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle savedInstanceState) {
        register(f.toString());
    }

    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        // Removal happens only on destroy, so a fragment that is detached but not destroyed stays
        // registered.
        unregister(f.toString());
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
}
