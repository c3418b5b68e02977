/*
 * Stand-in for the China Telecom account auth SDK (CtAuth) bundled with the one-key login SDK:
 * holds the application context its report buffer (d.f_2) writes with.
 */
package cn.com.chinatelecom.account.api;

import android.content.Context;

public class CtAuth {
    /** Application context, set when the one-key login SDK starts (OneKeyLoginSdk.init). */
    public static Context mContext;
}
