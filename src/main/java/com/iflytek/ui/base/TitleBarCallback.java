/*
 * Only getTitle must be implemented. By default there is no right button, and its tap does
 * nothing.
 */
package com.iflytek.ui.base;

/**
 * A page that fills its screen's title bar: the title, and the text and tap of the button on the
 * right (no button when the text is null).
 */
public interface TitleBarCallback {

    CharSequence getTitle();

    default CharSequence getRightButtonTv() {
        return null;
    }

    default void onClickRightTv() {
    }
}
