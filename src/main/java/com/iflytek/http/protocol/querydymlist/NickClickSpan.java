/*
 * Makes a system note's author nickname clickable without an underline, and hands each click to
 * the note's click listener.
 */
package com.iflytek.http.protocol.querydymlist;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 系统动态里作者昵称的点击：交给动态的点击监听器（以动态所在的视图为参数）。
 */
public class NickClickSpan extends ClickableSpan {

    public final Sysnote mSysnote;

    private final View.OnClickListener mListener;

    private final View mWidget;

    public NickClickSpan(Sysnote sysnote, View.OnClickListener listener, View widget) {
        mSysnote = sysnote;
        mListener = listener;
        mWidget = widget;
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // The listener gets the view passed at construction rather than the text view that was
            // tapped; it falls back to the tapped view only when no widget was given, and with no
            // listener the click does nothing.
            mListener.onClick(mWidget != null ? mWidget : view);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so ClickableSpan's default link colour is not applied either; the
        // text keeps the paint's current colour and only the underline is turned off.
        ds.setUnderlineText(false);
    }
}
