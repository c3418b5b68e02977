/*
 * Not a Pangle class: the app's own start-up helper placed in the Pangle SDK package. Starts the
 * GroMore mediation stand-in (league 6 enabled; AdSdkManager.init) and the Pangle one beneath it.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.msdk.api.TTMediationAdSdk;

public class TTAdManagerHolder {
    public static void init(Context context) {
        // Both SDKs receive the application context even when an Activity is passed in. TTAdSdk is
        // started before TTMediationAdSdk.
        TTAdSdk.init(context.getApplicationContext());
        TTMediationAdSdk.initialize(context.getApplicationContext());
    }
}
