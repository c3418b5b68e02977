/*
 * Stand-in for DSBridge (wendu.dsbridge, X5 flavour): a WebView whose pages call the methods of
 * registered Java objects that carry @JavascriptInterface.
 */
package wendu.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A page calls {@code window._dsbridge.call("namespace.method", JSON.stringify({data: arg}))} and
 * gets back the JSON text {@code {"code":0,"data":result}}; code -1 means no such object or method.
 * The method is looked up on the object added under that namespace (no dot: namespace ""); it
 * must be public, carry @JavascriptInterface and take no argument or one Object. The built-in
 * {@code _dsb.closePage} closes the page.
 */
public class DWebView extends WebView {

    /** Name of the bridge object in the page. */
    public static final String BRIDGE_NAME = "_dsbridge";

    public interface JavascriptCloseWindowListener {
        /**
         * @return false to keep the page open
         */
        boolean onClose();
    }

    private final Map<String, Object> javascriptObjects = new HashMap<String, Object>();
    private JavascriptCloseWindowListener closeWindowListener;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        addJavascriptObject(new InnerObject(), "_dsb");
    }

    /**
     * Registers object under namespace ("" or null for the top level), replacing an earlier one.
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (object == null) {
            return;
        }
        synchronized (javascriptObjects) {
            javascriptObjects.put(namespace == null ? "" : namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        synchronized (javascriptObjects) {
            javascriptObjects.remove(namespace == null ? "" : namespace);
        }
    }

    /**
     * Calls the page's global function method with args; the JSON text of what it returns goes to
     * onReturn (may be null).
     */
    public void callHandler(String method, Object[] args, ValueCallback<String> onReturn) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                array.put(arg);
            }
        }
        String script = "(function(){var f=window[" + JSONObject.quote(method) + "];"
                + "return typeof f==='function'?JSON.stringify(f.apply(null," + array + ")):null;})()";
        evaluateJavascript(script, onReturn);
    }

    /**
     * Sets the listener asked when the page wants to close; without one (null) the hosting
     * Activity is finished.
     */
    public void setJavascriptCloseWindowListener(JavascriptCloseWindowListener listener) {
        closeWindowListener = listener;
    }

    /**
     * Drops every registered object, before the view is torn down.
     */
    public void A() {
        synchronized (javascriptObjects) {
            javascriptObjects.clear();
        }
    }

    private String invoke(String fullName, String argJson) throws JSONException {
        int dot = fullName.lastIndexOf('.');
        String namespace = dot < 0 ? "" : fullName.substring(0, dot);
        String name = fullName.substring(dot + 1);
        Object target;
        synchronized (javascriptObjects) {
            target = javascriptObjects.get(namespace);
        }
        JSONObject result = new JSONObject();
        Method method = target == null ? null : findMethod(target.getClass(), name);
        if (method == null) {
            return result.put("code", -1).put("data", "no method " + fullName).toString();
        }
        Object arg = null;
        if (argJson != null && argJson.length() > 0) {
            arg = new JSONObject(argJson).opt("data");
        }
        try {
            method.setAccessible(true);
            Object value = method.getParameterTypes().length == 0
                    ? method.invoke(target) : method.invoke(target, arg);
            return result.put("code", 0).put("data", value == null ? JSONObject.NULL : value).toString();
        } catch (Exception e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            return result.put("code", -1).put("data", String.valueOf(cause)).toString();
        }
    }

    /**
     * This stub only finds methods that take no argument or a single Object. DSBridge itself also
     * dispatches asynchronous methods that take an Object and a CompletionHandler. Here such a
     * method is never matched, so a call to it returns code -1.
     */
    private static Method findMethod(Class<?> type, String name) {
        for (Method method : type.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)
                    && (params.length == 0 || (params.length == 1 && params[0] == Object.class))) {
                return method;
            }
        }
        return null;
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String method, String argJson) {
            try {
                return invoke(method, argJson);
            } catch (JSONException e) {
                return "{\"code\":-1,\"data\":" + JSONObject.quote(e.getMessage()) + "}";
            }
        }
    }

    private class InnerObject {
        @JavascriptInterface
        public Object closePage(Object arg) {
            // bridge calls come on a background thread: close on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    JavascriptCloseWindowListener listener = closeWindowListener;
                    if ((listener == null || listener.onClose()) && getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
            return null;
        }
    }
}
