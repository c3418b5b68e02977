/*
 * Subscribes each screen to the default EventBus for its whole life, registering after the base
 * onCreate and unregistering before the base onDestroy.
 */
package cn.elrefen.taopiapp.ui.activity.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.elrefen.taopiapp.data.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 事件基类: registered with the default EventBus from onCreate until onDestroy, like
 * BaseEventFragment.
 */
public abstract class BaseEventActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus refuses to register a class without a subscriber method, so this empty sticky
     * handler lets every subclass register; subclasses override it to react to events.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent event) {
    }
}
