/*
 * A headless platform Fragment attached to the activity receives the system's permission answer
 * and decides which of the three Callback methods to fire. PermissionRequest.requestNow adds or
 * reuses this fragment under TAG and calls start, which stores the request and asks the system.
 * onRequestPermissionsResult then checks every grant. For forced requests a denial leads to a
 * retry dialog that calls requestNow again, or, when asking again is no longer possible, a
 * settings dialog that always ends with onDeniedForever.
 */
package app.module.core.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * @description: 运行时权限申请。以无界面Fragment挂在页面上接收授权结果，结果通过Callback返回
 */
public class PermissionHelper extends Fragment {

    static final String TAG = "PermissionHelper";
    /**
     * Also passed as the requestCode in every Callback call.
     */
    static final int REQUEST_CODE = 0x5E11;

    /**
     * 授权结果
     */
    public interface Callback {
        /** 全部权限已授予 */
        void onGranted(Object response, int requestCode);

        /** 有权限被拒绝 */
        void onDenied(Object response, int requestCode);

        /** 有权限被拒绝且不再询问 */
        void onDeniedForever(Object response, int requestCode);
    }

    /**
     * Held only so the result can be matched to its request; a recreated fragment starts with null
     * and ignores late results.
     */
    private PermissionRequest request;

    /**
     * Public no-argument constructor, needed so the system can recreate the fragment.
     */
    public PermissionHelper() {
    }

    void start(PermissionRequest request) {
        this.request = request;
        // Below Android M permissions are granted at install, so the request is reported granted
        // without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            request.notifyGranted();
            return;
        }
        // The fragment must already be attached for this call, which requestNow ensures before
        // calling start.
        requestPermissions(request.permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results meant for other request codes or arriving with no stored request are ignored.
        if (requestCode != REQUEST_CODE || request == null) {
            return;
        }
        // Copied to a final local because the dialog listeners must capture it.
        final PermissionRequest current = request;
        // An empty result array, as when the request is interrupted, counts as not granted;
        // forever stays false, so it goes to the retry dialog or onDenied.
        boolean granted = grantResults.length > 0;
        boolean forever = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // After a refusal, a false rationale flag means the system will not ask again.
                // Example: two permissions, first granted, second refused with the flag false,
                // give granted false and forever true.
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    forever = true;
                }
            }
        }
        // The order matters: full grant wins, then "don't ask again" (settings dialog if forced),
        // then an ordinary refusal (retry dialog if forced).
        if (granted) {
            current.notifyGranted();
        } else if (forever) {
            if (current.force) {
                showSettingsDialog(getActivity(), current);
            } else {
                current.notifyDeniedForever();
            }
        } else if (current.force) {
            // A forced request explains why and asks again until the user gives up.
            showRetryDialog(getActivity(), current);
        } else {
            current.notifyDenied();
        }
    }

    static void showRetryDialog(final Activity activity, final PermissionRequest request) {
        // Not cancelable, so the user must choose; OK asks again through requestNow, so the loop
        // continues here, and cancel ends with onDenied. PermissionRequest.request also shows it
        // before the first ask.
        new AlertDialog.Builder(activity)
                .setMessage(request.rationaleMessage)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.requestNow();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.notifyDenied();
                    }
                })
                .show();
    }

    /**
     * Shown only for forced requests that hit "don't ask again"; both buttons end in
     * onDeniedForever.
     */
    private static void showSettingsDialog(final Activity activity, final PermissionRequest request) {
        new AlertDialog.Builder(activity)
                .setMessage(request.deniedMessage)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the app's system settings page, where the permission can be granted.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                        // Fires right after the settings page opens; the outcome there is not
                        // waited for, so callers must check again later.
                        request.notifyDeniedForever();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.notifyDeniedForever();
                    }
                })
                .show();
    }
}
