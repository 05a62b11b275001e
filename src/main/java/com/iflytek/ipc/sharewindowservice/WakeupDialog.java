/*
 * Manages a single floating text bar that brings the app's launch activity forward when tapped.
 * obtain with MODE_SHOW replaces any current bar with a new instance, and show() adds its view.
 * MODE_DISMISS returns the bar on screen so the caller can take it down. dismiss clears the static
 * slot and removes the view, either at once or after a fade.
 */
package com.iflytek.ipc.sharewindowservice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A small floating bar shown after a call when the share window could not be shown: tapping it
 * brings the app back to the front (the screen the user left). callType is the type of the
 * call that ended (0 incoming, 1 outgoing). One bar at most.
 */
public class WakeupDialog implements View.OnClickListener {

    public static final int MODE_SHOW = 1;
    public static final int MODE_DISMISS = 2;

    private static WakeupDialog current;

    private final Context context;
    private final WindowManager windowManager;
    private final int callType;
    private TextView view;

    private WakeupDialog(Context context, int callType) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        this.callType = callType;
    }

    /** MODE_SHOW: a new bar (replacing one still up); MODE_DISMISS: the bar up now or null. */
    public static synchronized WakeupDialog obtain(Context context, int callType, int mode) {
        if (mode == MODE_DISMISS) {
            return current != null && current.isShowing() ? current : null;
        }
        if (mode != MODE_SHOW || context == null) {
            return null;
        }
        if (current != null) {
            current.dismiss(false);
        }
        current = new WakeupDialog(context, callType);
        return current;
    }

    public int getCallType() {
        return callType;
    }

    public boolean isShowing() {
        return view != null && view.getParent() != null;
    }

    public void show() {
        // Does nothing if the view is already attached, so calling show twice adds only one bar.
        if (isShowing() || windowManager == null) {
            return;
        }
        view = new TextView(context);
        view.setText("返回酷音铃声");
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setBackgroundColor(0xCC2E9BFF);
        // Padding and offset scale with density: at density 2.0, pad is 20 px, so the padding is
        // 40 px left and right and 20 px top and bottom, and the bar sits 160 px below the top
        // right corner.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        view.setOnClickListener(this);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // API 26 and later use the overlay window type; older versions use TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= 26 ? 2038 /* TYPE_APPLICATION_OVERLAY */
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath while the bar still receives
        // taps.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.TOP | Gravity.END;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.y = pad * 8;
        try {
            windowManager.addView(view, params);
        } catch (RuntimeException e) {
            // no permission to draw over other apps: nothing is shown
            view = null;
        }
    }

    @Override
    public void onClick(View v) {
        dismiss(false);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // NEW_TASK is needed to start an activity from an application context.
            // RESET_TASK_IF_NEEDED brings the existing task forward.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launch);
        }
    }

    /** Takes the bar down; fade true lets it fade out first. */
    public void dismiss(boolean fade) {
        // view is cleared before removal, so isShowing turns false at once, even while a fade is
        // still running.
        final TextView v = view;
        view = null;
        synchronized (WakeupDialog.class) {
            if (current == this) {
                current = null;
            }
        }
        // Without an attached view there is nothing to remove, but the static slot has already
        // been cleared.
        if (v == null || v.getParent() == null || windowManager == null) {
            return;
        }
        if (fade) {
            // The 300 ms fade removes the view in its end action; remove() tolerates a view that
            // is already gone.
            v.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    remove(v);
                }
            }).start();
        } else {
            remove(v);
        }
    }

    private void remove(View v) {
        try {
            windowManager.removeView(v);
        } catch (IllegalArgumentException ignored) {
            // already removed
        }
    }
}
