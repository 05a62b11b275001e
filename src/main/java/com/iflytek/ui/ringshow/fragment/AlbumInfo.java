/*
 * Turns the keyboard's search action, or a hardware Enter key-down, into a click on the fragment's
 * searchButton, so both paths run the same handler as tapping the button.
 */
package com.iflytek.ui.ringshow.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 找人的搜索框：键盘上的“搜索”键同点搜索按钮。
 */
final class AlbumInfo implements TextView.OnEditorActionListener {

    private final RingShowFindFragment fragment;

    AlbumInfo(RingShowFindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event is null for plain IME actions; requiring ACTION_DOWN stops one Enter press from
        // searching twice, once on down and once on up.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
            fragment.searchButton.performClick();
            // Returning true consumes the action; anything else is left to the default handling.
            return true;
        }
        return false;
    }
}
