/*
 * Stand-in for the ad SDKs (Pangle, GroMore, Kuaishou, GDT/YLH, WN/优量宝): the part they share.
 * Not a vendor class; the other stand-ins call it to decide loads and to show their plain views.
 *
 * Slot rule: a load succeeds only for a slot id the stand-in was told about, either with
 * AdStandIn.addSlotIds(...) or in the system property "ad.slots" (ids separated by commas).
 * An empty id or any other id makes the load call the SDK's error listener.
 * Loads answer asynchronously on the main looper. A video, interstitial or splash shows a plain
 * full-screen label; it ends when tapped or after playMillis, then the SDK's end callbacks run
 * (complete, reward verified, closed). Banners and feeds are a plain View with a label.
 * Every callback is written to EVENTS ("network slot event") so a run can be checked.
 */
package com.bytedance.standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AdStandIn {
    public static final Set<String> SLOT_IDS = new HashSet<>();
    public static final List<String> EVENTS = new ArrayList<>();
    /** How long a video or splash shows before it ends by itself. */
    public static long playMillis = 1000;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private AdStandIn() {
    }

    public static void addSlotIds(String... ids) {
        SLOT_IDS.addAll(Arrays.asList(ids));
    }

    public static boolean isKnown(String slotId) {
        if (TextUtils.isEmpty(slotId)) {
            return false;
        }
        String id = slotId.trim();
        if (SLOT_IDS.contains(id)) {
            return true;
        }
        String prop = System.getProperty("ad.slots", "");
        return Arrays.asList(prop.split("\\s*,\\s*")).contains(id);
    }

    public static void log(String network, String slotId, String event) {
        EVENTS.add(network + " " + slotId + " " + event);
    }

    public static void post(Runnable r) {
        HANDLER.post(r);
    }

    public static void postDelayed(Runnable r, long millis) {
        HANDLER.postDelayed(r, millis);
    }

    /** A plain labelled view, as banners, feeds and splash screens show. */
    public static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setMinHeight(150);
        view.setPadding(20, 20, 20, 20);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Shows a full-screen label over the activity; onShow runs at once, onEnd once when the view
     * is tapped or playMillis has passed.
     */
    public static Dialog showFullScreen(Activity activity, String text, Runnable onShow, final Runnable onEnd) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final boolean[] ended = {false};
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                if (ended[0]) {
                    return;
                }
                ended[0] = true;
                dialog.dismiss();
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        };
        TextView view = label(activity, text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end.run();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        if (onShow != null) {
            onShow.run();
        }
        postDelayed(end, playMillis);
        return dialog;
    }
}
