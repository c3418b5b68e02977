/*
 * Event with string constants named for guide steps; its only constructor passes the given type
 * string to BaseEvent.
 */
package cn.elrefen.taopiapp.data.event;

public class GuideEvent extends BaseEvent {
    public static final String KEY_GUIDE_START = "guide_start";
    public static final String KEY_GUIDE_ONE_KEY = "guide_one_key";
    public static final String KEY_GUIDE_GET_COUPON = "guide_get_coupon";
    public static final String KEY_GUIDE_LIGHT_UP = "guide_light_up";
    public static final String KEY_GUIDE_COMPLETE = "guide_complete";

    public GuideEvent(String type) {
        super(type);
    }
}
