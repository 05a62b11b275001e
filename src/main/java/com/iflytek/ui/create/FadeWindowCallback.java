/*
 * The fade popup's counterpart of EqualizerWindowCallback: on any close, the fade button gets its
 * normal background back, then updateFadeBtnStatus sets it from the fade setting the window left.
 */
package com.iflytek.ui.create;

import android.widget.PopupWindow;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * The fade window closed: its button loses the open look and shows whether a fade is on.
 */
public class FadeWindowCallback implements PopupWindow.OnDismissListener {
    final LocalMusicEditFragment fragment;

    public FadeWindowCallback(LocalMusicEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.mFadeBtn.setBackgroundResource(R.drawable.btn_create_play_bg);
        fragment.updateFadeBtnStatus();
    }
}
