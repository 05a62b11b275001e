/*
 * Timer task that gives an edit text focus and opens the keyboard for it.
 */
package com.iflytek.control;

import android.widget.EditText;

import com.iflytek.utility.KeyboardUtils;

import java.util.TimerTask;

/**
 * 在界面线程里让输入框取得焦点并弹出软键盘
 */
class FocusEditTextTask extends TimerTask {

    private final KuRingCommentView view;
    private final EditText editText;

    FocusEditTextTask(KuRingCommentView view, EditText editText) {
        this.view = view;
        this.editText = editText;
    }

    @Override
    public void run() {
        // A TimerTask runs on the timer's thread, so the view work is posted to the UI thread
        // through the comment view.
        view.post(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                KeyboardUtils.showSoftInput(editText);
            }
        });
    }
}
