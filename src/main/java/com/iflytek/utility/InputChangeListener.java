/*
 * Callback that receives an input field's trimmed text after each edit.
 */
package com.iflytek.utility;

/**
 * InputTextWatcher 的输入变化
 */
public interface InputChangeListener {

    void onInputChanged(String text);
}
