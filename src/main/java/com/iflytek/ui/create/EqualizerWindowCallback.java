/*
 * Attached to the effect popup, so it runs whenever the window closes, for any reason: the button
 * gets its normal background back, then updateEqualizerStatus sets it from the setting the window
 * left.
 */
package com.iflytek.ui.create;

import android.widget.PopupWindow;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * The effect window closed: its button loses the open look and shows whether an effect is on.
 */
public class EqualizerWindowCallback implements PopupWindow.OnDismissListener {
    final LocalMusicEditFragment fragment;

    public EqualizerWindowCallback(LocalMusicEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.mEqualizerBtn.setBackgroundResource(R.drawable.btn_create_play_bg);
        fragment.updateEqualizerStatus();
    }
}
