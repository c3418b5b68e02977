/*
 * Wraps one static Gson instance, so all parsing and serialising share a single configuration.
 */
package cn.lanlelin.quicklibrary.util.rapid;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * One shared Gson for the app: JSON text to objects and back.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * Parses json into type. Text that does not fit the type gives null; tag names the caller in
     * the log.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type type, String tag) {
        try {
            // The cast is unchecked, so a wrong T only fails where the caller uses the result.
            // Null json gives null from Gson without an exception.
            return (T) GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            // Malformed text raises JsonSyntaxException, a subclass, so it is also logged and
            // turned into null.
            Log.w("GsonUtils", tag + ": " + e);
            return null;
        }
    }

    public static String toJson(Object object, Type type) {
        return GSON.toJson(object, type);
    }
}
