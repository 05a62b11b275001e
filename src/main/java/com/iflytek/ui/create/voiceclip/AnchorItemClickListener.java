/*
 * Forwards a tap on an anchor row to the adapter's listener, with the position and template held
 * in this object.
 */
package com.iflytek.ui.create.voiceclip;

import android.view.View;

import com.iflytek.http.protocol.ttstemplate.TTSTemplate;

/**
 * The click of one anchor row; the adapter sets the row's position and template on each bind.
 */
public class AnchorItemClickListener implements View.OnClickListener {
    final TTSAnchorAdapter2 adapter;
    int position;
    TTSTemplate template;

    public AnchorItemClickListener(TTSAnchorAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after binding still gets the tap; with
        // none set, the tap does nothing.
        if (adapter.listener != null) {
            adapter.listener.onAnchorSelected(position, template);
        }
    }
}
