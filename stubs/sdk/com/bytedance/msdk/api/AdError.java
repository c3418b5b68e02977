/*
 * Stand-in for the GroMore mediation SDK (穿山甲聚合, com.bytedance.msdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown slot id fails with 40006).
 */
package com.bytedance.msdk.api;

public class AdError {
    /** Code of an unknown or empty slot id. */
    public static final int ERROR_CODE_SLOT_ID = 40006;

    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError unknownSlot(String slotId) {
        return new AdError(ERROR_CODE_SLOT_ID, "unknown slot id: " + slotId);
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
