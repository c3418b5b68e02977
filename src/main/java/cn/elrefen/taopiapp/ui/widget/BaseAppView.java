/*
 * Base for inflated custom views. Each constructor stores the context, inflates getLayoutId into
 * this FrameLayout, then calls initViews and loadData in that order. Click handling, EventBus
 * hooks and attach/detach logging are shared here.
 */
package cn.elrefen.taopiapp.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.elrefen.taopiapp.data.event.BaseEvent;

import lib.util.common.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义基类
 */
public abstract class BaseAppView extends FrameLayout implements View.OnClickListener {

    public Context context;
    public final String className = getClass().getSimpleName();

    public BaseAppView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BaseAppView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseAppView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public final void init(Context context) {
        this.context = context;
        // These calls run inside the superclass constructor chain, before any subclass field
        // initializer or constructor body. Subclass fields set from them must have no initializer,
        // or they are overwritten afterwards.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        initViews();
        loadData();
    }

    public abstract int getLayoutId();

    public abstract void loadData();

    public abstract void initViews();

    @Override
    public void onClick(View v) {

    }

    /**
     * Not called automatically; subclasses register and unregister themselves. Registering an
     * object that is already registered makes EventBus throw.
     */
    public void setEventBus(boolean register) {
        if (register) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent event) {
    }

    public Activity getActivity() {
        Context context = getContext();
        // Only a direct Activity context is returned; a wrapped context such as a
        // ContextThemeWrapper gives null.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        DebugLog.debug(className, "onAttachedToWindow()");
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        DebugLog.debug(className, "onDetachedFromWindow()");
        super.onDetachedFromWindow();
    }
}
