/*
 * Dialog base that places its window by a position code on each show and refuses to show over a
 * finishing activity. The constructor fixes the position and drops the title bar. show() first
 * walks the context wrappers to the owning Activity and returns quietly if it is finishing;
 * otherwise it applies the window layout and shows.
 */
package com.iflytek.control.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.stat.StatInfo;

/**
 * Base of the app's pop-up dialogs. The position argument places the window: 0 centred,
 * {@link #POSITION_FULL} (8) filling the screen, any other value is used as a Gravity (e.g.
 * Gravity.BOTTOM) with the full width. The dialog is not shown when its activity is finishing.
 */
public class BaseDialog extends Dialog {

    public static final int POSITION_CENTER = 0;
    public static final int POSITION_FULL = 8;

    protected final int position;
    protected StatInfo analyseParam;

    public BaseDialog(Context context, int position, int theme) {
        super(context, theme);
        this.position = position;
        // The no-title feature must be requested before any subclass sets content, which is why it
        // is done in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BaseDialog(Context context, int position) {
        this(context, position, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * Runs on every show, so the window layout always follows the position code; with no window,
     * nothing is changed.
     */
    private void placeWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (position == POSITION_FULL) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
        } else if (position != POSITION_CENTER) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = position;
        } else {
            lp.gravity = Gravity.CENTER;
        }
        window.setAttributes(lp);
    }

    /** The statistics context of the page that opens the dialog; subclasses extend loc. */
    public void setAnalyseParam(StatInfo param) {
        this.analyseParam = param;
    }

    public StatInfo getAnalyseParam() {
        return analyseParam;
    }

    @Override
    public void show() {
        Context context = getContext();
        // Unwraps ContextWrapper layers, such as a themed context, until an Activity is found; if
        // the chain ends at some other context, the finishing check is skipped and the dialog
        // shows.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        placeWindow();
        super.show();
    }
}
