/*
 * Returns the fixed text prefixes to which callers append a slot id to build counter preference
 * keys.
 */
package core.util.keys;

/**
 * Preference key prefixes of the per-slot ad show counters (AdUtils): the show count (shows of
 * the day) and the other show count (shows of the hour); the slot id follows the prefix.
 */
public class ShowCountKeys {
    public static String getShowCountPrefix() {
        // Changing a prefix leaves counts stored under the old key unread.
        return "ShowAdCountKey-";
    }

    public static String getOtherShowCountPrefix() {
        return "ShowAdOtherCountKey-";
    }
}
