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

/**
 * Each method posts a new event instance through the shared object returned by l.a.a.c_2.c(). No
 * event object is reused between posts.
 */
public class EventPoster {
    public static void postSignConfigChange() {
        l.a.a.c_2.c().k(new SignConfigChangeEvent());
    }

    public static void postPosyRefresh() {
        l.a.a.c_2.c().k(new PosyRefreshEvent());
    }

    public static void postSignIn() {
        l.a.a.c_2.c().k(new SignInEvent());
    }

    public static void postTaskRefresh() {
        l.a.a.c_2.c().k(new TaskRefreshEvent());
    }

    public static void postCurrencyChange() {
        l.a.a.c_2.c().k(new CurrencyChangeEvent());
    }

    public static void postDebrisConfigChange() {
        l.a.a.c_2.c().k(new DebrisConfigChangeEvent());
    }

    public static void postDebrisReload() {
        l.a.a.c_2.c().k(new DebrisReloadEvent());
    }

    /**
     * The step string is passed unchanged into the event, so null or empty values reach
     * subscribers as they are.
     */
    public static void postGuide(String step) {
        l.a.a.c_2.c().k(new GuideEvent(step));
    }

    public static void postUserData() {
        l.a.a.c_2.c().k(new UserDataEvent());
    }

    public static void postUserUI() {
        l.a.a.c_2.c().k(new UserUIEvent());
    }

    /**
     * Binding a phone posts two events: BindPhoneEvent first, then a UserDataEvent through
     * postUserData.
     */
    public static void postBindPhone() {
        l.a.a.c_2.c().k(new BindPhoneEvent());
        postUserData();
    }
}
