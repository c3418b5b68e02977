/*
 * Ties a fragment's EventBus subscription to its lifecycle: onCreate registers it on the default
 * bus and onDestroy unregisters it, with BaseEvent delivered on the main thread in between.
 */
package cn.elrefen.taopiapp.ui.fragment.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.elrefen.taopiapp.data.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 事件基类
 */
public abstract class BaseEventFragment extends BaseFragment {

    public void setEventBus(boolean register) {
        if (register) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEventBus(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setEventBus(false);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent event) {
    }
}
