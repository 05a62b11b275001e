/*
 * Manages the single "invite friends" overlay window. obtain hands out the window for showing or
 * dismissing. Another caller builds mRootView and adds it through mWindowManager; isShowing goes
 * by whether that view has a parent. Clicks or dismiss remove the view and clear the static
 * current slot. The window is offered at most once per day, keyed on a stored date.
 */
package com.iflytek.ipc.sharewindowservice;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.iflytek.config.ConfigStore;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.TranslucentActivity;
import com.iflytek.utility.TimeUtils;

/**
 * The floating "invite friends" window shown once a call has ended. The receiver builds and adds
 * its view (mRootView) through mWindowManager; the window answers the clicks: invite opens the
 * share page, cancel closes it. At most one window exists, and it is offered once a day.
 */
public class ShareWindowDialog implements View.OnClickListener {

    /** obtain mode: a window is wanted (null when it was already offered today or is up). */
    public static final int MODE_SHOW = 1;
    /** obtain mode: the window showing now, to close it (null when none is up). */
    public static final int MODE_DISMISS = 2;

    private static ShareWindowDialog current;

    public Context mContext;
    public WindowManager mWindowManager;
    public View mRootView;
    public View mInviteLayout;
    public View mShareLayout;

    private ShareWindowDialog(Context context) {
        // The application context is kept when there is one, so the window does not hold on to an
        // activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized ShareWindowDialog obtain(Context context, int mode) {
        if (mode == MODE_DISMISS) {
            return current != null && current.isShowing() ? current : null;
        }
        if (mode != MODE_SHOW || context == null) {
            return null;
        }
        // A new window is refused while one is up. A window that was obtained but never attached
        // does not block, and it is replaced.
        if (current != null && current.isShowing()) {
            return null;
        }
        ConfigStore.commit();
        // If the stored date equals TimeUtils.getToday(), nothing is offered. A missing date means
        // the window has not been offered yet.
        String lastDate = context.getSharedPreferences("ring_config", Context.MODE_PRIVATE)
                .getString("key_coupon_float_view_date", null);
        if (lastDate != null && lastDate.equals(TimeUtils.getToday())) {
            return null;
        }
        current = new ShareWindowDialog(context);
        return current;
    }

    public boolean isShowing() {
        return mRootView != null && mRootView.getParent() != null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons close the window first; invite then opens TranslucentActivity.
        if (id == R.id.invite_btn) {
            dismiss();
            TranslucentActivity.start(mContext);
        } else if (id == R.id.cancle_btn) {
            dismiss();
        }
    }

    public void dismiss() {
        // removeView can throw IllegalArgumentException for a view that is no longer attached,
        // which is ignored here.
        if (isShowing() && mWindowManager != null) {
            try {
                mWindowManager.removeView(mRootView);
            } catch (IllegalArgumentException ignored) {
                // already removed
            }
        }
        synchronized (ShareWindowDialog.class) {
            // Clears the slot only if it still points at this window, so dismissing an old window
            // leaves a newer one in place.
            if (current == this) {
                current = null;
            }
        }
    }
}
