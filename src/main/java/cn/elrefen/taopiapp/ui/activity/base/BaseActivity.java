/*
 * Base of the app's screens. onCreate stores this in the activity and context fields before the
 * framework callback, so code reached from super.onCreate or from subclasses can use them. The
 * shared main-thread handler is cleared in onDestroy. setImmersive and initStatusBar set the
 * window flags for a transparent status bar, and onClick gives every subclass the back-arrow
 * close.
 */
package cn.elrefen.taopiapp.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.elrefen.taopiapp.R;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    public Context context;
    /**
     * Bound to the main looper, like BaseFragment.handler.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        activity = this;
        context = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * 沉浸式状态栏: the content is laid out under a transparent status bar. The title views are
     * pushed down with TitleBarUtils by the subclasses.
     */
    @Override
    public void setImmersive(boolean immersive) {
        Window window = getWindow();
        View decor = window.getDecorView();
        if (immersive) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // Flags are ORed into the current visibility, so other bits set elsewhere survive.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            // Turning immersive off only removes the two layout flags; the transparent colour and
            // window flags set earlier stay.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        }
    }

    /**
     * 沉浸式状态栏
     *
     * @param lightStatusBar true for dark status bar icons on a light title, false for light icons
     */
    public void initStatusBar(boolean lightStatusBar) {
        setImmersive(true);
        // The light-status-bar bit exists only from API 23, so older devices keep their default
        // icons but still get the transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (lightStatusBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * The back arrow (R.id.iv_back) closes the screen; other ids are left to the subclasses.
     */
    @Override
    public void onClick(View v) {
        // Subclasses that override onClick must call super to keep the back arrow working.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops every pending post of the handler, so no runnable touches this screen after it is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
