/*
 * Process-wide registry of listener lists, reached through the lazily created getInstance
 * singleton. Each dispatch method walks one list in registration order and calls every member. The
 * add methods ignore a listener that is already present, so each listener is held once.
 */
package app.dispatch;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class ResponseDispatcher {

    public static ResponseDispatcher instance;

    public List<Observer> observers;

    public List<Refreshable> refreshables;

    public List<AuthCallback> callbacks;

    public List<WxResponseListener> responseListeners;

    public List<EventListener> eventListeners;

    public List<ShareCallback> shareCallbacks = new ArrayList<>();

    public ResponseDispatcher() {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        observers = new ArrayList<>();
        refreshables = new ArrayList<>();
        callbacks = new ArrayList<>();
        responseListeners = new ArrayList<>();
        eventListeners = new ArrayList<>();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ResponseDispatcher getInstance() {
        if (instance == null) {
            instance = new ResponseDispatcher();
        }
        return instance;
    }


    public void refreshAll() {
        // Dispatch uses the for-each iterator, so a listener must not add to or remove from the
        // same list during its call, or the loop throws ConcurrentModificationException.
        for (Refreshable refreshable : refreshables) {
            refreshable.refresh();
        }
    }

    public void invokeCallbacks(Object resp) {
        for (AuthCallback callback : callbacks) {
            callback.onCallback(resp);
        }
    }

    /**
     * WeChat share success goes to every ShareCallback with the response, while QQ success carries
     * no payload.
     */
    public void dispatchWeChatShareSuccess(BaseResp resp) {
        for (ShareCallback callback : shareCallbacks) {
            callback.onWeChatShareSuccess(resp);
        }
    }

    public void dispatchQQShareSuccess() {
        for (ShareCallback callback : shareCallbacks) {
            callback.onQQShareSuccess();
        }
    }

    public void dispatchWxResponse(BaseResp resp) {
        for (WxResponseListener listener : responseListeners) {
            listener.onWxResponse(resp);
        }
    }

    public void dispatchEvent(Object event) {
        for (EventListener listener : eventListeners) {
            listener.onEvent(event);
        }
    }

    public void addObserver(Observer listener) {
        // contains uses equals, so a listener equal to one already registered is not added again;
        // every add method follows this rule.
        if (observers.contains(listener)) {
            return;
        }
        observers.add(listener);
    }


    public void addRefreshable(Refreshable listener) {
        if (refreshables.contains(listener)) {
            return;
        }
        refreshables.add(listener);
    }

    /**
     * List.remove drops only the first equal entry, which is the only one because adds reject
     * duplicates.
     */
    public void removeRefreshable(Refreshable listener) {
        refreshables.remove(listener);
    }

    public void addCallback(AuthCallback listener) {
        if (callbacks.contains(listener)) {
            return;
        }
        callbacks.add(listener);
    }

    /**
     * Overloads the AuthCallback version, so passing an object that implements both interfaces is
     * ambiguous at compile time unless it is cast.
     */
    public void addCallback(ShareCallback listener) {
        if (shareCallbacks.contains(listener)) {
            return;
        }
        shareCallbacks.add(listener);
    }

    public void addWxResponseListener(WxResponseListener listener) {
        if (responseListeners.contains(listener)) {
            return;
        }
        responseListeners.add(listener);
    }

    public void addEventListener(EventListener listener) {
        if (eventListeners.contains(listener)) {
            return;
        }
        eventListeners.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        if (!eventListeners.contains(listener)) {
            return;
        }
        eventListeners.remove(listener);
    }

    public void  removeObserver(Observer listener) {
        if (!observers.contains(listener)) {
            return;
        }
        observers.remove(listener);
    }


    public void removeCallback(AuthCallback listener) {
        callbacks.remove(listener);
    }

    public void removeCallback(ShareCallback listener) {
        shareCallbacks.remove(listener);
    }

    public void removeWxResponseListener(WxResponseListener listener) {
        responseListeners.remove(listener);
    }


    public interface Refreshable {
        void refresh();
    }

    /**
     * resp is passed through unchanged from invokeCallbacks.
     */
    public interface AuthCallback {
        void onCallback(Object resp);
    }

    /**
     * Told when a WeChat or QQ share has succeeded.
     */
    public interface ShareCallback {
        void onWeChatShareSuccess(BaseResp resp);

        void onQQShareSuccess();
    }

    /**
     * Marker interface with no methods; BaseDialog adds itself on start and removes itself on
     * stop.
     */
    public interface Observer {

    }

    public interface EventListener {
        void onEvent(Object event);
    }

    public interface WxResponseListener {
        void onWxResponse(BaseResp resp);
    }

}
