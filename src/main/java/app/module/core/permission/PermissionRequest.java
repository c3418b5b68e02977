/*
 * Fluent builder for one runtime permission request: with(activity), then the permissions, force
 * mode, messages and callback, then request(). request answers at once when everything is already
 * granted; otherwise it may show the rationale dialog and then hands itself to the
 * PermissionHelper fragment. The helper and its dialogs report back through the package-private
 * notify methods, which forward to the callback.
 */
package app.module.core.permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

/**
 * @description: 权限申请参数，with(activity)...request()
 */
public class PermissionRequest {

    /**
     * Final and required: dialogs, the fragment manager and permission checks all use it.
     */
    final Activity activity;
    /**
     * Starts empty, and an empty list passes allGranted, so a request with no permissions reports
     * granted at once.
     */
    String[] permissions = new String[0];
    boolean force;
    /**
     * Shown by the retry dialog; used only when force is on.
     */
    String rationaleMessage;
    /**
     * Shown by the settings dialog for forced requests that can no longer be asked.
     */
    String deniedMessage;
    /**
     * Optional; with no callback every outcome is silently dropped.
     */
    private PermissionHelper.Callback callback;

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permissions(String... permissions) {
        // Replaces any earlier list rather than adding to it.
        this.permissions = permissions;
        return this;
    }

    /**
     * 强制申请：被拒绝后说明原因并再次申请，不再询问时引导到设置页
     */
    public PermissionRequest setForce(boolean force) {
        this.force = force;
        return this;
    }

    public PermissionRequest setRationaleMessage(String message) {
        this.rationaleMessage = message;
        return this;
    }

    public PermissionRequest setDeniedMessage(String message) {
        this.deniedMessage = message;
        return this;
    }

    public PermissionRequest setCallback(PermissionHelper.Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 已全部授权时直接回调onGranted，否则向系统申请
     */
    public void request() {
        // Nothing is shown and no fragment is added when every permission is already granted.
        if (allGranted()) {
            notifyGranted();
            return;
        }
        // A forced request whose rationale text is set and where the system says to explain first
        // shows the retry dialog before asking.
        if (force && !TextUtils.isEmpty(rationaleMessage) && shouldShowRationale()) {
            PermissionHelper.showRetryDialog(activity, this);
            return;
        }
        requestNow();
    }

    void requestNow() {
        // Uses the platform fragment manager, matching PermissionHelper's platform Fragment base.
        FragmentManager fm = activity.getFragmentManager();
        // Reuses a helper already attached under TAG, so repeated requests share one fragment.
        PermissionHelper helper = (PermissionHelper) fm.findFragmentByTag(PermissionHelper.TAG);
        if (helper == null) {
            helper = new PermissionHelper();
            fm.beginTransaction().add(helper, PermissionHelper.TAG).commitAllowingStateLoss();
            // Runs the add now so the fragment is attached before start calls requestPermissions.
            fm.executePendingTransactions();
        }
        helper.start(this);
    }

    private boolean allGranted() {
        for (String permission : permissions) {
            // Stops at the first missing permission.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private boolean shouldShowRationale() {
        for (String permission : permissions) {
            // True if any one permission wants an explanation.
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    void notifyGranted() {
        if (callback != null) {
            // The response is always null and the code is always PermissionHelper.REQUEST_CODE.
            callback.onGranted(null, PermissionHelper.REQUEST_CODE);
        }
    }

    void notifyDenied() {
        if (callback != null) {
            // Reached on a plain refusal or when the retry dialog is cancelled.
            callback.onDenied(null, PermissionHelper.REQUEST_CODE);
        }
    }

    void notifyDeniedForever() {
        if (callback != null) {
            // Reached when asking again is blocked, including after the settings page is opened.
            callback.onDeniedForever(null, PermissionHelper.REQUEST_CODE);
        }
    }
}
