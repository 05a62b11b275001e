/*
 * Callback a screen implements to learn which anchor row was tapped.
 */
package com.iflytek.ui.create.voiceclip;

import com.iflytek.http.protocol.ttstemplate.TTSTemplate;

/**
 * Told which anchor was tapped; the feedback row comes with a null template.
 */
public interface AnchorSelectListener {
    void onAnchorSelected(int position, TTSTemplate template);
}
