/*
 * Shows a resource-site ad dialog for one site type at a time. startCountdown first checks that a
 * current site exists for the type and that UserPrefs still wants it shown today. It then runs a
 * single shared 5-second CountDownTimer whose onFinish repeats both checks, shows AdImageDialog
 * and calls clearTodayShowDialog. The show*Site methods skip the countdown and only call
 * clearTodayShowDialog for the current site of their type.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import app.dialog.AdImageDialog;

import cn.elrefen.taopiapp.data.model.ResourceSiteListVo;

/**
 * @Description: 资源位弹窗计时
 */
public class ResourceSiteTimer {
    private static final ResourceSiteTimer INSTANCE = new ResourceSiteTimer();
    private CountDownTimer timer;
    private int siteType;

    private ResourceSiteTimer() {
    }

    public static ResourceSiteTimer getInstance() {
        return INSTANCE;
    }

    public void showBannerSite(Context context) {
        showSite(context, 5);
    }

    public void showPopupSite(Context context) {
        showSite(context, 2);
    }

    public void showFloatSite(Context context) {
        showSite(context, 11);
    }

    private void showSite(final Context context, final int siteType) {
        ResourceSiteListVo vo = AppDataHolder.getInstance().getCurrentResourceSite(siteType);
        if (vo == null) {
            return;
        }

        // Only the UserPrefs call is made here; no dialog is shown on this path.
        UserPrefs.clearTodayShowDialog(context, siteType, vo.getId());
    }

    public void showSplashSite(Context context) {
        showSite(context, 8);
    }

    public void startCountdown(Activity activity, int siteType) {
        // siteType is kept in a field because onFinish reads it when the timer ends, not when the
        // timer starts.
        this.siteType = siteType;
        ResourceSiteListVo vo = AppDataHolder.getInstance().getCurrentResourceSite(this.siteType);
        if (vo == null) {
            return;
        }

        // 判断是否需要显示
        boolean needShow = UserPrefs.isTodayNeedShowDialog(activity, this.siteType, vo.getId());
        if (!needShow) {
            return;
        }

        // Calling again cancels the running timer and starts a new 5 s countdown for this
        // activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // 5秒后显示资源位弹窗
        if (timer == null) {
            // Total 5000 ms with 1000 ms ticks. onTick does nothing, so only onFinish has any
            // effect.
            timer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millis) {
                }

                @Override
                public void onFinish() {
                    // Checked again because during the 5 seconds the site may stop being current,
                    // or the today flag may change, for example through showSite.
                    ResourceSiteListVo vo = AppDataHolder.getInstance().getCurrentResourceSite(ResourceSiteTimer.this.siteType);
                    if (vo == null) {
                        return;
                    }

                    // 判断是否需要显示
                    boolean needShow = UserPrefs.isTodayNeedShowDialog(activity, ResourceSiteTimer.this.siteType, vo.getId());
                    if (!needShow) {
                        return;
                    }

                    // Skips the dialog if the activity was destroyed while the timer ran.
                    if (activity instanceof Activity && activity.isDestroyed()) {
                        return;
                    }
                    AdImageDialog.showAd(activity, vo);
                    // The same UserPrefs call as in showSite, made only after the dialog has been
                    // shown.
                    UserPrefs.clearTodayShowDialog(activity, ResourceSiteTimer.this.siteType, vo.getId());
                }
            };
        }
        timer.start();
    }
}
