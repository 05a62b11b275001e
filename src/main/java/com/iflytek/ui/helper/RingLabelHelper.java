package com.iflytek.ui.helper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The colour-ring entry of a ring row: shown only when the ring can be set as colour ring for the
 * user; a cool ring (the operator's own) is named so. The first time it shows, a tip marks it.
 */
public class RingLabelHelper {

    private static final String PREFS = "ring_label";
    private static final String KEY_TIP = "colorring_tip_shown";

    /** The colour-ring entry with its name: "设彩铃", or "酷彩铃" for a cool ring. */
    public static void setColorRingLabel(Context context, View layout, View label, boolean highlight,
            boolean isCoolRing, boolean canSetColorRing) {
        if (layout != null) {
            layout.setVisibility(canSetColorRing ? View.VISIBLE : View.GONE);
        }
        if (label instanceof TextView) {
            ((TextView) label).setText(isCoolRing ? "酷彩铃" : "设彩铃");
            ((TextView) label).setSelected(highlight);
        }
    }

    public static void setColorRingLabels(Context context, View layout, View label, boolean highlight,
            boolean isCoolRing, boolean canSetColorRing) {
        setColorRingLabel(context, layout, label, highlight, isCoolRing, canSetColorRing);
    }

    /** The entry of a ring that can be set as colour ring. */
    public static void setLabel(Context context, View layout, View label, boolean highlight) {
        setColorRingLabel(context, layout, label, highlight, false, true);
    }

    public static void showLabel(Context context, View layout, View label, boolean highlight) {
        setLabel(context, layout, label, highlight);
    }

    public static void showLabel(Context context, View layout, View label, boolean highlight, boolean isCoolRing,
            boolean canSetColorRing) {
        setColorRingLabel(context, layout, label, highlight, isCoolRing, canSetColorRing);
    }

    public static void attachLabel(Context context, View layout, View label, boolean highlight) {
        setLabel(context, layout, label, highlight);
    }

    /** Shows the entry with its one-time tip. */
    public static void showTip(Context context, View layout, View label, boolean highlight, boolean isCoolRing,
            boolean canSetColorRing) {
        setColorRingLabel(context, layout, label, true, isCoolRing, canSetColorRing);
        if (canSetColorRing && context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_TIP, true).apply();
        }
    }

    public static boolean isTipShown(Context context) {
        return context != null && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_TIP, false);
    }
}
