/*
 * Shows and hides the soft keyboard through the system InputMethodManager, which is always looked
 * up from the given view's or activity's context.
 */
package com.iflytek.utility;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public class KeyboardUtils {

    /**
     * Protected so that the alias classes can extend it. It is not meant to be instantiated.
     */
    protected KeyboardUtils() {
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        // The input method only shows for a focused view, so focus is requested first.
        view.requestFocus();
        imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftInput(View view) {
        if (view != null) {
            showSoftInput(view.getContext(), view);
        }
    }

    /** 给页面当前有焦点的输入框弹出键盘 */
    public static void showSoftInput(Activity activity) {
        // Does nothing when no view in the activity has focus.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            showSoftInput(activity, focus);
        }
    }

    public static void hideSoftInput(View view) {
        if (view != null) {
            // Hiding works through the window token, so any view in the same window will do.
            imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 收起页面上的键盘 */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // When nothing has focus, the decor view still supplies a window token.
        hideSoftInput(focus != null ? focus : activity.getWindow().getDecorView());
    }

    /** 键盘是否正为这个输入框弹出 */
    public static boolean isSoftInputVisible(View view) {
        // True only when the view has focus and is the input method's current target. It does not
        // measure whether the keyboard is actually drawn on screen.
        return view != null && view.hasFocus() && imm(view.getContext()).isActive(view);
    }
}
