/*
 * Wraps the link movement method so that a touch which fails with an index out of range is dropped
 * as unhandled instead of crashing.
 */
package com.iflytek.utility;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 让 TextView 里的可点文字响应点击；文字正被换掉时的触摸不处理
 */
public class ClickableLinkMovement extends LinkMovementMethod {

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        try {
            return super.onTouchEvent(widget, buffer, event);
        } catch (IndexOutOfBoundsException e) {
            // 文字在布局完成前被换掉
            return false;
        }
    }
}
