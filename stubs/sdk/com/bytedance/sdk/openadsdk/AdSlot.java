/*
 * Stand-in for the Pangle SDK (穿山甲, com.bytedance.sdk.openadsdk): called members only.
 * Load rule and views: see com.bytedance.standin.AdStandIn (empty or unknown code id fails with 40006).
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private boolean supportDeepLink;
    private int width;
    private int height;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }
        /**
         * Stored but unread here; the real SDK sends it with the request.
         */
        public Builder setSupportDeepLink(boolean support) { slot.supportDeepLink = support; return this; }
        public Builder setImageAcceptedSize(int width, int height) { slot.width = width; slot.height = height; return this; }

        public AdSlot build() {
            return slot;
        }
    }
}
