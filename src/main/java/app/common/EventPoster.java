/*
 * Gives the app one static call per notification, each building a specific event type for the
 * default EventBus so that subscribers react without the caller knowing them. Only postGuide
 * carries data, a step string. postBindPhone chains a second post after its own.
 */
package app.common;

import cn.elrefen.taopiapp.data.event.BindPhoneEvent;
import cn.elrefen.taopiapp.data.event.CurrencyChangeEvent;
import cn.elrefen.taopiapp.data.event.DebrisConfigChangeEvent;
import cn.elrefen.taopiapp.data.event.DebrisReloadEvent;
import cn.elrefen.taopiapp.data.event.GuideEvent;
import cn.elrefen.taopiapp.data.event.PosyRefreshEvent;
import cn.elrefen.taopiapp.data.event.SignConfigChangeEvent;
import cn.elrefen.taopiapp.data.event.SignInEvent;
import cn.elrefen.taopiapp.data.event.TaskRefreshEvent;
import cn.elrefen.taopiapp.data.event.UserDataEvent;
import cn.elrefen.taopiapp.data.event.UserUIEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Each method posts a new event instance through the shared object returned by EventBus.getDefault(). No
 * event object is reused between posts.
 */
public class EventPoster {
    public static void postSignConfigChange() {
        EventBus.getDefault().post(new SignConfigChangeEvent());
    }

    public static void postPosyRefresh() {
        EventBus.getDefault().post(new PosyRefreshEvent());
    }

    public static void postSignIn() {
        EventBus.getDefault().post(new SignInEvent());
    }

    public static void postTaskRefresh() {
        EventBus.getDefault().post(new TaskRefreshEvent());
    }

    public static void postCurrencyChange() {
        EventBus.getDefault().post(new CurrencyChangeEvent());
    }

    public static void postDebrisConfigChange() {
        EventBus.getDefault().post(new DebrisConfigChangeEvent());
    }

    public static void postDebrisReload() {
        EventBus.getDefault().post(new DebrisReloadEvent());
    }

    /**
     * The step string goes into GuideEvent unchanged; no null or empty check is made here.
     */
    public static void postGuide(String step) {
        EventBus.getDefault().post(new GuideEvent(step));
    }

    public static void postUserData() {
        EventBus.getDefault().post(new UserDataEvent());
    }

    public static void postUserUI() {
        EventBus.getDefault().post(new UserUIEvent());
    }

    /**
     * Posts the binding event first and then a UserDataEvent as well, so anything that refreshes
     * on user data also reacts to a phone binding.
     */
    public static void postBindPhone() {
        EventBus.getDefault().post(new BindPhoneEvent());
        postUserData();
    }
}
